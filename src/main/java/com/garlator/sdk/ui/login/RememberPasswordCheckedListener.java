/*
 * Clearing remember-password also clears auto-login, while checking it leaves auto-login as it
 * was; AutoLoginCheckedListener handles the opposite direction.
 */
package com.garlator.sdk.ui.login;

import android.widget.CompoundButton;

final class RememberPasswordCheckedListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    final TbAccountLoginActivity activity;

    RememberPasswordCheckedListener(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        if (!isChecked)
            activity.autoLoginBox.setChecked(false);
    }
}
