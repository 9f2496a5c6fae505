/*
 * Handles the server reply to a third-party login made from the login activity, and picks what to
 * show next from the reply code.
 */
package com.garlator.sdk.ui.login;

import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.ResourceUtil;

final class LoginResultCallback implements RequestListener {
    final TbAccountLoginActivity activity;
    final int type; final String uid;

    LoginResultCallback(TbAccountLoginActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void onSuccess(UserDetail user) {
        // The dialog is hidden before branching, so none of the three success outcomes leaves it
        // open.
        activity.loadingDialog.hide();
        if (user.code == 1) {
            TbAccountLoginActivity.onLoginResult(activity, user);
        } else if (user.code == 2) {
            TbAccountLoginActivity.showBindChoiceDialog(activity, type, uid);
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
