/*
 * Click listener that starts a third-party registration by passing its fixed type and uid to the
 * activity's static registerThirdParty.
 */
package com.garlator.sdk.ui.login;

import android.view.View;

/**
 * Keeps the type and uid from the earlier attempt, so the retried bind repeats them unchanged.
 */
final class AutoRegisterClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    final int type; final String uid;

    AutoRegisterClickListener(TbAccountLoginActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void onClick(View v) {
        TbAccountLoginActivity.registerThirdParty(activity, type, uid);
    }
}
