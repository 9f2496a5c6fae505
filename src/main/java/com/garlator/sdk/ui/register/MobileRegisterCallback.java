/*
 * Handles the reply to a mobile registration. On success it moves straight on to logging in with
 * the new account; otherwise it shows the server's text or a network toast.
 */
package com.garlator.sdk.ui.register;

import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.ResourceUtil;

final class MobileRegisterCallback implements RequestListener {
    final MobileRegisterFragment fragment;
    MobileRegisterCallback(MobileRegisterFragment f) { fragment = f; }

    @Override
    public final void onSuccess(UserDetail user) {
        if (user.code != 1) {
            fragment.loadingDialog.hide();
            fragment.tipDialog.setMessage(user.des).show();
        } else {
            // The loading dialog stays open and only its text changes, so it remains up until the
            // follow-up login answers.
            fragment.loadingDialog
                    .setMessage(ResourceUtil.getString(fragment.activity, "tb_login_loading"))
                    .show();
            // Logs in with the account name from the reply and the password still typed in the
            // fragment's field.
            fragment.loginAfterRegister(user.account,
                    fragment.mobilePasswordInput.getText().toString());
        }
    }

    @Override
    public final void onFailure() {
        fragment.loadingDialog.hide();
        Toast.makeText(fragment.activity,
                ResourceUtil.getString(fragment.activity, "tb_app_update_net"),
                Toast.LENGTH_SHORT).show();
    }
}
