/*
 * Handles the reply to the balance query that BalancePayController.startPay sends, and dismisses
 * the controller's loading dialog first on both paths. When the reply's password flag is "1", it
 * shows the password dialog if a password is set, or a non-cancelable prompt if not. Any other
 * reply goes straight to the pay page. Parse or dialog failures and network errors all end in the
 * same short toast.
 */
package com.garlator.sdk.util;

import android.widget.Toast;

import com.garlator.sdk.bean.AccountInfo;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.widget.AlertDialogBuilder;

final class BalanceResponseHandler implements HttpCallback {

    final BalancePayController owner;

    BalanceResponseHandler(BalancePayController owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(String response) {
        SdkLog.log("response:" + response);
        owner.loadingDialog.dismiss();
        try {
            AccountInfo accountInfo = new AccountInfo(response);
            // The flags are compared as strings, so only the exact text "1" counts. A null flag
            // throws here, the catch below handles it, and the user sees the failure toast.
            if (accountInfo.isPwd.equals("1")) {
                if (accountInfo.hasPwd.equals("1")) {
                    SdkLog.log("securityPassDialog.show");
                    owner.securityPassDialog.show();
                    return;
                }
                SdkLog.log("showSetPassDialog");
                new AlertDialogBuilder(owner.activity).setTitle(ResourceUtil.getString(owner.activity, "tb_base_tip")).setCancelable(false).setPositiveButton(ResourceUtil.getString(owner.activity, "tb_base_tip_ok"), new SerialPassClickListener(owner)).setMessage(ResourceUtil.getString(owner.activity, "tb_pass_security_tip")).show();
                return;
            }
            owner.openPayPage();
            return;
        }
        catch (Exception e) {
            Toast.makeText(owner.activity, "\u63a8\u5e01\u4f59\u989d\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public final void onError(Exception e) {
        owner.loadingDialog.dismiss();
        Toast.makeText(owner.activity, "\u63a8\u5e01\u4f59\u989d\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
    }
}
