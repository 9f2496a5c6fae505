/*
 * Starts a balance payment for one order. startPay sends the user to the login screen when there
 * is no session user; otherwise it shows a loading dialog and queries the balance endpoint.
 * BalanceResponseHandler reads that reply through this object's package-private fields. It then
 * opens the password dialog, asks the user to set a password, or calls openPayPage directly. The
 * password dialog reports back through onPaySuccess, which also ends in openPayPage.
 */
package com.garlator.sdk.util;

import android.app.Activity;
import android.content.Intent;

import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.PayPasswordDialog;
import com.garlator.sdk.widget.PayResultCallback;

public final class BalancePayController implements PayResultCallback {

    /**
     * These fields are package-private because BalanceResponseHandler dismisses loadingDialog,
     * shows securityPassDialog and uses activity for its dialogs and toasts.
     */
    Activity activity;
    LoadingDialog loadingDialog;
    PayPasswordDialog securityPassDialog;
    TbPayInfo payInfo;

    public BalancePayController(Activity activity, TbPayInfo payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;

        loadingDialog = new LoadingDialog(activity);
        // The password dialog is built once per controller, with this order's serial, and reports
        // back through onPaySuccess and onPayCancel below.
        securityPassDialog = new PayPasswordDialog(activity, payInfo.getSerial(), this);
    }

    public final void startPay() {
        // With no session user this method only opens the login screen, so the caller must call
        // startPay again after login to reach the balance query.
        if (SessionUser.user == null) {
            Intent intent = new Intent(activity, TbAccountLoginActivity.class);
            activity.startActivity(intent);
        } else {
            loadingDialog.setMessage(ResourceUtil.getString(activity, "tb_query_balance_loading")).show();
            String balanceUrl = UrlConfig.getInstance().buildSignedUrl(activity, SessionUser.user, payInfo, "api/userbalance");
            // The request sends no body; the user, the order and the signature travel in the URL.
            // The handler dismisses the loading dialog on both success and error.
            HttpClient.getInstance().request(HttpMethod.POST, balanceUrl, null, new BalanceResponseHandler(this));
        }
    }

    /**
     * This method is package-private so the response handler can open the pay page directly when
     * no password step is required.
     */
    final void openPayPage() {
        Intent intent = new Intent(activity, TbCustomWebActivity.class);
        intent.putExtra("url", UrlConfig.getInstance().buildSignedUrl(activity, SessionUser.user, payInfo, "pay/amount"));
        intent.putExtra("type", "pay");
        intent.putExtra("order", payInfo.getSerial());
        activity.startActivity(intent);
    }

    @Override
    public final void onPaySuccess() {
        openPayPage();
    }

    @Override
    public final void onPayCancel() {

    }
}
