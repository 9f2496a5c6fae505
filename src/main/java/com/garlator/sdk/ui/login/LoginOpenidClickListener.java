package com.garlator.sdk.ui.login;

import android.view.View;

final class LoginOpenidClickListener implements android.view.View.OnClickListener {
    final TbAccountLoginActivity activity;

    LoginOpenidClickListener(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        TbAccountLoginActivity.launchOAuth(activity, 3);
    }
}
