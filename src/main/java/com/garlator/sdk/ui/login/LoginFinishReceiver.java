/*
 * Closes the login activity whenever a broadcast arrives. It first calls the activity's two static
 * helpers, so their changes are in place before finish() runs.
 */
package com.garlator.sdk.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class LoginFinishReceiver extends BroadcastReceiver {
    final TbAccountLoginActivity activity;
    LoginFinishReceiver(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onReceive(Context c, Intent i) {
        TbAccountLoginActivity.disableFinishReport(activity);
        TbAccountLoginActivity.clearSwitchPending(activity);
        activity.finish();
    }
}
