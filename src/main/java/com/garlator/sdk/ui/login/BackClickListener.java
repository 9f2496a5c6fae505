package com.garlator.sdk.ui.login;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    BackClickListener(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onClick(View v) {
        // The click goes to the activity's static back handler instead of calling finish()
        // directly.
        TbAccountLoginActivity.showDropdown(activity);
    }
}
