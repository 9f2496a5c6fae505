/*
 * Receives the outcome of third-party authorization on the login page. A granted uid is logged and
 * passed on, with the stored type, for a server login.
 */
package com.garlator.sdk.ui.login;

import android.widget.Toast;

import com.garlator.sdk.ui.login.model.OAuthListener;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.util.SdkLog;

final class OAuthLoginListener implements OAuthListener {
    final TbAccountLoginActivity activity;
    final int type;

    OAuthLoginListener(TbAccountLoginActivity a, int t) {
        activity = a; type = t;
    }

    @Override
    public final void onSuccess(String uid) {
        SdkLog.log("userInfo:" + uid);
        TbAccountLoginActivity.loginByThirdParty(activity, type, uid);
    }

    @Override
    public final void onFailure() {
        SdkLog.log("授权失败");
        // A failure is logged and shown to the user as a short toast.
        Toast.makeText(activity,
                ResourceUtil.getString(activity, "tb_login_oauth_failed"),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        // Cancelling only logs, so the user sees no message.
        SdkLog.log("取消授权");
    }
}
