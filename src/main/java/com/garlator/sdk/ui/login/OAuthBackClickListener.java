/*
 * Closes the OAuth screen when its view is clicked, and finish reports a cancel if no result was
 * sent.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class OAuthBackClickListener implements android.view.View.OnClickListener {
    final TbOAuthActivity activity;

    OAuthBackClickListener(TbOAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
