package com.garlator.sdk.ui.login;

import android.view.View;

final class LoginUidClickListener implements android.view.View.OnClickListener {
    final TbAccountLoginActivity activity;

    LoginUidClickListener(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TbAccountLoginActivity.launchOAuth(activity, 1);
    }
}
