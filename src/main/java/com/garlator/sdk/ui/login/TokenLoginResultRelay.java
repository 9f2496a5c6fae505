/*
 * Request listener holding the account login activity. It decides nothing itself, so all handling
 * of codes and errors lives in the activity's static handlers.
 */
package com.garlator.sdk.ui.login;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;

/**
 * Same forwarding as LoginResultRelay. Success and failure go to the same two activity handlers.
 */
final class TokenLoginResultRelay implements RequestListener {
    final TbAccountLoginActivity activity;
    TokenLoginResultRelay(TbAccountLoginActivity a) { activity = a; }
    @Override public final void onSuccess(UserDetail u) {
        TbAccountLoginActivity.onLoginResult(activity, u);
    }
    @Override public final void onFailure() {
        TbAccountLoginActivity.onNetworkError(activity);
    }
}
