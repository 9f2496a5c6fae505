/*
 * Opens the account-binding screen from the register page's bind dialog. The login type and
 * third-party uid are handed over as the type and uid extras.
 */
package com.garlator.sdk.ui.register;

import android.content.Intent;
import android.view.View;

import com.garlator.sdk.ui.login.TbAccountBindActivity;
import com.garlator.sdk.util.SdkLog;

final class BindClickListener implements View.OnClickListener {
    final TbAccountRegisterActivity activity;
    final int type; final String uid;

    BindClickListener(TbAccountRegisterActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, TbAccountBindActivity.class);
        SdkLog.log("type:" + type);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        // The register activity is left open, so it stays beneath the bind screen.
        activity.startActivity(intent);
    }
}
