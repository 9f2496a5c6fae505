/*
 * Parses the history response into a HistoryResult and hands it to
 * TbAccountLoginActivity.onHistoryLoaded. Any exception from parsing or from that handler goes to
 * onError, which hides the loading dialog and shows a network-error toast, so both kinds of
 * failure look the same to the user.
 */
package com.garlator.sdk.ui.login;

import android.widget.Toast;

import com.garlator.sdk.bean.HistoryResult;
import com.garlator.sdk.http.HttpCallback;

final class LoginRequestCallback implements HttpCallback {
    final TbAccountLoginActivity activity;

    LoginRequestCallback(TbAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(String response) {
        try {
            HistoryResult login = new HistoryResult(response);
            TbAccountLoginActivity.onHistoryLoaded(activity, login);
        } catch (Exception e) {
            e.printStackTrace();
            onError(e);
        }
    }

    @Override
    public final void onError(Exception e) {
        activity.loadingDialog.hide();
        Toast.makeText(activity, activity.getResString("tb_base_net_error"), Toast.LENGTH_SHORT).show();
    }
}
