/*
 * Click listener for the login button, holding the account login activity it was created for.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    LoginClickListener(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onClick(View v) {
        // The click goes to the activity's login handler. No checks happen in this listener.
        TbAccountLoginActivity.login(activity);
    }
}
