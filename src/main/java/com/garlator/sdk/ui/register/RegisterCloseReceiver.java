/*
 * Broadcast receiver for the register activity. Any intent it receives, whatever its action or
 * extras, closes the screen, and markRegisterHandled is called before finish starts the close.
 */
package com.garlator.sdk.ui.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class RegisterCloseReceiver extends BroadcastReceiver {
    final TbAccountRegisterActivity activity;
    RegisterCloseReceiver(TbAccountRegisterActivity a) { activity = a; }
    /**
     * A login finished on another screen (a bind started here): close without the leave report.
     */
    @Override public final void onReceive(Context c, Intent i) {
        activity.markRegisterHandled();
        activity.finish();
    }
}
