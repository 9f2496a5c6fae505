/*
 * Click listener on the username dropdown control, delegating to the activity's static
 * showDropdown.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class UsernameDropdownClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    UsernameDropdownClickListener(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onClick(View v) {
        // Opens the history dropdown, or closes it when it is open.
        TbAccountLoginActivity.showDropdown(activity);
    }
}
