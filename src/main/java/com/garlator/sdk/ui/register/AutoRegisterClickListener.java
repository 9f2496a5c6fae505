/*
 * Backs the negative button of the bind dialog. On click it starts automatic registration for the
 * stored login type and third-party uid.
 */
package com.garlator.sdk.ui.register;

import android.view.View;

final class AutoRegisterClickListener implements View.OnClickListener {
    final TbAccountRegisterActivity activity;
    final int type; final String uid;

    AutoRegisterClickListener(TbAccountRegisterActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void onClick(View v) {
        TbAccountRegisterActivity.autoRegister(activity, type, uid);
    }
}
