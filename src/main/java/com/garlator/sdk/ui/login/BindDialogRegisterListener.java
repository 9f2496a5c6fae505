/*
 * Handles the bind-failure dialog's create-account button by opening TbAccountRegisterActivity
 * from the bind activity held by the callback, then finishing the bind activity so back does not
 * return to it.
 */
package com.garlator.sdk.ui.login;

import android.content.Intent;
import android.view.View;

import com.garlator.sdk.ui.register.TbAccountRegisterActivity;

final class BindDialogRegisterListener implements android.view.View.OnClickListener {
    final BindRequestCallback callback;

    BindDialogRegisterListener(
            BindRequestCallback bindrequestcallback) {
        callback = bindrequestcallback;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(callback.activity, TbAccountRegisterActivity.class);
        callback.activity.startActivity(intent);
        callback.activity.finish();
    }
}
