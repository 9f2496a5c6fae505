/*
 * Forwards a login reply to the login activity's static handlers unchanged: any success, whatever
 * its code, goes to onLoginResult, and any failure goes to onNetworkError.
 */
package com.garlator.sdk.ui.login;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;

final class LoginResultRelay implements RequestListener {
    final TbAccountLoginActivity activity;
    LoginResultRelay(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onSuccess(UserDetail u) {
        TbAccountLoginActivity.onLoginResult(activity, u);
    }
    @Override public final void onFailure() {
        TbAccountLoginActivity.onNetworkError(activity);
    }
}
