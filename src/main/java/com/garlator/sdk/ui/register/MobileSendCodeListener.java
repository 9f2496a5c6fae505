/*
 * Requests an SMS verification code for the typed mobile number and ignores clicks while the
 * send-code button is still counting down. An empty or badly formed number shows a message in the
 * tip dialog. Otherwise sendSmsCode is called with a SendCodeCallback for this fragment.
 */
package com.garlator.sdk.ui.register;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;

import com.garlator.sdk.util.ResourceUtil;

final class MobileSendCodeListener implements OnClickListener {
    private final MobileRegisterFragment fragment;

    MobileSendCodeListener(MobileRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Returning here stops repeated code requests during the countdown.
        if (fragment.sendCodeButton.isCounting()) {
            return;
        }
        String mobile = fragment.mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {

            //手机号为空条件
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_register_fail_mobile_empty")).show();
        } else if (!mobile.matches("(^(13\\d|14[57]|15[^4,\\D]|17[678]|18\\d)\\d{8}|170[059]\\d{7})$")) {

            //手机号有效性条件
            fragment.tipDialog.setMessage(ResourceUtil.getString(fragment.activity, "tb_register_fail_mobile_error")).show();
        } else {
            // Only an 11-digit number that passes the prefix pattern reaches this call, for
            // example '13' followed by nine more digits.
            fragment.accountRequest.sendSmsCode(mobile, new SendCodeCallback(fragment));
        }
    }
}
