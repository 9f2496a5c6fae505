/*
 * Receives third-party authorization results on the register page. A granted uid triggers a server
 * login for the stored type, a failure shows a toast, and a cancel does nothing.
 */
package com.garlator.sdk.ui.register;

import android.widget.Toast;

import com.garlator.sdk.ui.login.model.OAuthListener;
import com.garlator.sdk.util.ResourceUtil;

final class RegisterOAuthListener implements OAuthListener {
    final TbAccountRegisterActivity activity;
    final int type;

    RegisterOAuthListener(TbAccountRegisterActivity a, int t) {
        activity = a; type = t;
    }

    @Override
    public final void onSuccess(String uid) {
        // Reuses the type given at construction, so the login names the provider that authorized.
        TbAccountRegisterActivity.loginWithOAuth(activity, type, uid);
    }

    @Override
    public final void onFailure() {
        Toast.makeText(activity,
                ResourceUtil.getString(activity, "tb_login_oauth_failed"),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        // no-op
    }
}
