/*
 * Switches the register page to the account tab on click, through the activity's static
 * showAccountRegister helper.
 */
package com.garlator.sdk.ui.register;

import android.view.View;

final class AccountTabClickListener implements View.OnClickListener {
    final TbAccountRegisterActivity activity;
    AccountTabClickListener(TbAccountRegisterActivity a) { activity = a; }
    @Override public final void onClick(View v) {
        TbAccountRegisterActivity.showAccountRegister(activity);
    }
}
