/*
 * Cancels the login activity's Timer on click; tasks still scheduled on it are discarded, and a
 * task already running is not interrupted.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;

    CancelClickListener(TbAccountLoginActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.timer.cancel();
    }
}
