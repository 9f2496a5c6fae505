/*
 * Receives the suggested username requested in onActivityCreated. On code 1 it stores the account
 * in GameInfoPrefs and writes it into the username field, so reopening the form reuses it. A non-1
 * code or a network failure hides the loading dialog and shows the same toast, leaving the field
 * as it was.
 */
package com.garlator.sdk.ui.register;

import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.GameInfoPrefs;

final class FastRegisterCallback implements RequestListener {
    private final AccountRegisterFragment fragment;

    FastRegisterCallback(AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserDetail detail) {
        fragment.loadingDialog.hide();
        if (detail.code != 1) {
            Toast.makeText(fragment.activity, fragment.getStringByKey("tb_register_fast_msg"), Toast.LENGTH_SHORT).show();
            return;
        }
        String account = detail.account;
        GameInfoPrefs.setRegisterAccount(fragment.activity, account);
        fragment.usernameInput.setText(account);
    }

    @Override
    public void onFailure() {
        fragment.loadingDialog.hide();
        Toast.makeText(fragment.activity, fragment.getStringByKey("tb_register_fast_msg"), Toast.LENGTH_SHORT).show();
    }
}
