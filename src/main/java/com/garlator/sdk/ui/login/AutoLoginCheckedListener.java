/*
 * Keeps the rule that auto-login on implies remember-password on. RememberPasswordCheckedListener
 * covers the other direction by clearing auto-login when remember-password is cleared.
 */
package com.garlator.sdk.ui.login;

import android.widget.CompoundButton;

final class AutoLoginCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final TbAccountLoginActivity activity;
    AutoLoginCheckedListener(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onCheckedChanged(CompoundButton b, boolean checked) {
        // Checking turns remember-password on. Unchecking leaves it as it was, so the two boxes
        // can differ.
        if (checked) {
            activity.rememberPasswordBox.setChecked(true);
        }
    }
}
