package com.garlator.sdk.ui.login;

import java.util.TimerTask;

/**
 * Runs the uid login on the java.util.Timer background thread, not on the UI thread.
 */
final class DelayedLoginTask extends TimerTask {
    final TbAccountLoginActivity activity;
    final int type; final String uid;

    DelayedLoginTask(TbAccountLoginActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void run() {
        TbAccountLoginActivity.loginByUid(activity, type, uid);
    }
}
