/*
 * Click listener for the login screen whose onClick body is empty, so clicks on its view trigger
 * nothing.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class LoginNoopClickListener implements android.view.View.OnClickListener {
    final TbAccountLoginActivity activity;

    LoginNoopClickListener(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
