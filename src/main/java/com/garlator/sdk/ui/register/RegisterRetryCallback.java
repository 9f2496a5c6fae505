/*
 * Handles the reply to automatic registration. On code 1 it repeats the third-party login for the
 * same type and uid, which shows the loading dialog again.
 */
package com.garlator.sdk.ui.register;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;

final class RegisterRetryCallback implements RequestListener {
    final TbAccountRegisterActivity activity;
    final int type; final String uid;

    RegisterRetryCallback(TbAccountRegisterActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    @Override
    public final void onSuccess(UserDetail user) {
        activity.loadingDialog.hide();
        if (user.code == 1) {
            TbAccountRegisterActivity.loginWithOAuth(activity, type, uid);
        } else {
            activity.tipDialog.setMessage(user.des).show();
        }
    }

    @Override
    public final void onFailure() {
        // Unlike the success path, failure leaves hiding the loading dialog to onNetworkError.
        TbAccountRegisterActivity.onNetworkError(activity);
    }
}
