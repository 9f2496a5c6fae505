/*
 * Opens the account-binding screen when clicked, logging the login type first and passing that
 * type and the third-party uid this listener was built with.
 */
package com.garlator.sdk.ui.login;

import android.content.Intent;
import android.view.View;

import com.garlator.sdk.util.SdkLog;

final class BindAccountClickListener implements View.OnClickListener {
    final TbAccountLoginActivity activity;
    final int type; final String uid;

    BindAccountClickListener(TbAccountLoginActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, TbAccountBindActivity.class);
        SdkLog.log("type:" + type);
        intent.putExtra("type", type);
        intent.putExtra("uid", uid);
        // The login activity is not finished here, so it stays beneath the bind screen.
        activity.startActivity(intent);
    }
}
