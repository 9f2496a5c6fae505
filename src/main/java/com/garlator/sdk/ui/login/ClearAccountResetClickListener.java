package com.garlator.sdk.ui.login;

import android.view.View;

final class ClearAccountResetClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    ClearAccountResetClickListener(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onClick(View v) {
        // Saved accounts are cleared first, then the password field is emptied.
        TbAccountLoginActivity.clearSavedAccounts(activity);
        activity.passwordInput.setText("");
    }
}
