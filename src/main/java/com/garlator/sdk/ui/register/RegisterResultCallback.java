/*
 * Routes the server reply to a third-party login started on the register page and picks the next
 * step from the reply code.
 */
package com.garlator.sdk.ui.register;

import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.ResourceUtil;

final class RegisterResultCallback implements RequestListener {
    final TbAccountRegisterActivity activity;
    final int type; final String uid;

    RegisterResultCallback(TbAccountRegisterActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void onSuccess(UserDetail user) {
        // Hidden before branching, so every success outcome starts with the dialog closed.
        activity.loadingDialog.hide();
        if (user.code == 1) {
            // Code 1 completes the login. Code 2 asks the user to bind or auto-register the same
            // type and uid. Any other code shows the server's des text.
            TbAccountRegisterActivity.onLoginResult(activity, user);
        } else if (user.code == 2) {
            TbAccountRegisterActivity.showBindDialog(activity, type, uid);
        } else {
            activity.tipDialog.setMessage(user.des).show();
        }
    }

    @Override
    public final void onFailure() {
        activity.loadingDialog.hide();
        Toast.makeText(activity,
                ResourceUtil.getString(activity, "tb_base_login_fail"),
                Toast.LENGTH_SHORT).show();
    }
}
