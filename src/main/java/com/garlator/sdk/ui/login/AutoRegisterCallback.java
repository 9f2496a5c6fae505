/*
 * Handles the reply to a third-party bind request. It hides the loading dialog, then either
 * retries the OAuth login with the type and uid it was built with, or shows the server's message.
 */
package com.garlator.sdk.ui.login;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;

final class AutoRegisterCallback implements RequestListener {
    final TbAccountLoginActivity activity;
    final int type; final String uid;

    AutoRegisterCallback(TbAccountLoginActivity a, int t, String u) {
        activity = a; type = t; uid = u;
    }

    /**
     * A successful bind reruns the OAuth login with the same type and uid. Any other code shows
     * the server's message.
     */
    @Override
    public final void onSuccess(UserDetail user) {
        activity.loadingDialog.hide();
        if (user.code == 1) {
            TbAccountLoginActivity.loginByThirdParty(activity, type, uid);
        } else {
            activity.tipDialog.setMessage(user.des).show();
        }
    }

    @Override
    public final void onFailure() {
        // A network failure goes to the activity's shared error handler, the same one that
        // TokenLoginResultRelay uses.
        TbAccountLoginActivity.onNetworkError(activity);
    }
}
