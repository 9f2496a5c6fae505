/*
 * Reacts to the result of a send-code request from MobileRegisterFragment by updating that
 * fragment's toast, tip dialog and send button.
 */
package com.garlator.sdk.ui.register;

import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.ResourceUtil;

final class SendCodeCallback implements RequestListener {

    final MobileRegisterFragment fragment;

    SendCodeCallback(MobileRegisterFragment mobileregisterfragment) {
        super();
        fragment = mobileregisterfragment;
    }

    @Override
    public final void onFailure() {
        // On a failed request the button goes back to its send state, so the user can ask for
        // another code.
        Toast.makeText(fragment.activity, ResourceUtil.getString(fragment.activity, "tb_base_send_failed"), Toast.LENGTH_SHORT).show();
        fragment.sendCodeButton.showSendState();
    }

    @Override
    public final void onSuccess(UserDetail userdetail) {
        // Only code 1 counts as sent and starts the countdown; any other code shows the reply's
        // des text and leaves the button as it is.
        if (userdetail.code !=1) {
            fragment.tipDialog.setMessage(userdetail.des).build().show();
        } else {
            Toast.makeText(fragment.activity, ResourceUtil.getString(fragment.activity, "tb_base_send_success"), Toast.LENGTH_SHORT).show();
            fragment.sendCodeButton.startCountDown();
        }
    }
}
