/*
 * Receives the account registration response. On code 1 it chains straight into a login with the
 * same credentials through AccountLoginCallback. Other codes show the server's des message, and a
 * network failure shows a toast.
 */
package com.garlator.sdk.ui.register;

import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.GameInfoPrefs;

final class AccountRegisterCallback implements RequestListener {
    private final AccountRegisterFragment fragment;

    AccountRegisterCallback(AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserDetail detail) {
        fragment.loadingDialog.hide();
        if (detail.code != 1) {
            fragment.tipDialog.setMessage(detail.des).show();
            return;
        }
        // Clearing the stored suggested name makes the next onActivityCreated fetch a new one
        // instead of offering this now-taken name.
        GameInfoPrefs.setRegisterAccount(fragment.activity, "");
        fragment.loadingDialog.setMessage(fragment.getStringByKey("tb_login_loading")).show();
        // The loading dialog stays up with a new message across both requests. Login receives the
        // digest from CryptoUtil.md5 of the same password the register call was given.
        fragment.accountRequest.login(fragment.username, CryptoUtil.md5(fragment.password), new AccountLoginCallback(fragment));
    }

    @Override
    public void onFailure() {
        fragment.loadingDialog.hide();
        Toast.makeText(fragment.activity, fragment.getStringByKey("tb_app_update_net"), Toast.LENGTH_SHORT).show();
    }
}
