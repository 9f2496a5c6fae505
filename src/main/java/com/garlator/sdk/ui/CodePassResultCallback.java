/*
 * Receives the result of a code-pass request and routes it to TbCodePassActivity, always
 * dismissing the loading dialog first so it never stays open.
 */
package com.garlator.sdk.ui;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.ResourceUtil;

final class CodePassResultCallback implements RequestListener {

    final TbCodePassActivity activity;

    CodePassResultCallback(TbCodePassActivity a) {
        activity = a;
    }

    @Override
    public void onSuccess(UserDetail result) {
        activity.loadingDialog.dismiss();
        // Only code 1 counts as success; any other code shows the server's des text as the failure
        // message.
        if (result.code == 1) {
            TbCodePassActivity.onVerifySuccess(activity);
        } else {
            TbCodePassActivity.showFailure(activity, result.des);
        }
    }

    @Override
    public void onFailure() {
        activity.loadingDialog.dismiss();
        // A transport failure brings no server message, so a localized string resource is shown
        // instead.
        TbCodePassActivity.showFailure(activity, ResourceUtil.getString(activity,
                "tb_security_pass_fail"));
    }

}
