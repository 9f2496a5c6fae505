/*
 * Click listener that starts OAuth login on the activity with type 1; QqLoginClickListener uses 3.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class WeiboLoginClickListener implements android.view.View.OnClickListener {
    final TbAccountLoginActivity activity;

    WeiboLoginClickListener(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TbAccountLoginActivity.launchOAuth(activity, 1);
    }
}
