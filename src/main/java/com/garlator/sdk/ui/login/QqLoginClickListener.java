/*
 * Click listener that starts OAuth login on the activity with type 3; WeiboLoginClickListener uses
 * 1.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class QqLoginClickListener implements android.view.View.OnClickListener {
    final TbAccountLoginActivity activity;

    QqLoginClickListener(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TbAccountLoginActivity.launchOAuth(activity, 3);
    }
}
