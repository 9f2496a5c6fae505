/*
 * Switches the register page back to the mobile tab on click by calling the activity's
 * showMobileRegister.
 */
package com.garlator.sdk.ui.register;

import android.view.View;

final class MobileTabClickListener implements View.OnClickListener {
    final TbAccountRegisterActivity activity;
    MobileTabClickListener(TbAccountRegisterActivity a) { activity = a; }
    @Override public final void onClick(View v) {
        activity.showMobileRegister();
    }
}
