package com.garlator.sdk.ui.login;

import java.util.TimerTask;

/**
 * Runs the saved-token login on the java.util.Timer background thread, not on the UI thread.
 */
final class DelayedLoginTask extends TimerTask {
    final TbAccountLoginActivity activity;
    final int userId; final String token;

    DelayedLoginTask(TbAccountLoginActivity a, int id, String t) {
        activity = a; userId = id; token = t;
    }

    @Override
    public final void run() {
        TbAccountLoginActivity.loginByToken(activity, userId, token);
    }
}
