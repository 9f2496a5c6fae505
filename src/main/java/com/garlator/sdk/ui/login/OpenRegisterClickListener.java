/*
 * Hands a click straight to the login activity's openRegister and keeps no state besides that
 * activity.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class OpenRegisterClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    OpenRegisterClickListener(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onClick(View v) { activity.openRegister(); }
}
