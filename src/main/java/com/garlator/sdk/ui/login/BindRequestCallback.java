/*
 * Receives the result of a bind request for TbAccountBindActivity. Code 1 hands off to
 * loginAfterBind. Code -302 closes the loading dialog and shows the server's description with
 * create-account and close buttons. Any other code shows that description in the activity's error
 * dialog. A network failure hides the loading dialog and shows a short toast.
 */
package com.garlator.sdk.ui.login;

import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.AlertDialogBuilder;

final class BindRequestCallback implements RequestListener {
    final TbAccountBindActivity activity;

    BindRequestCallback(TbAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserDetail user) {
        if (user.code == 1) {
            TbAccountBindActivity.loginAfterBind(activity);
        } else if (user.code == -302) {
            // Only this path dismisses the loading dialog; the other failure paths hide it.
            activity.loadingDialog.dismiss();
            new AlertDialogBuilder(activity)
                    .setTitle("绑定失败")
                    .setMessage(user.des)
                    .setPositiveButton(ResourceUtil.getString(activity, "tb_base_create_account"),
                            new BindDialogRegisterListener(this))
                    .setNegativeButton(ResourceUtil.getString(activity, "tb_base_close"),
                            new BindDialogCloseListener(this)).show();
        } else {
            activity.loadingDialog.hide();
            activity.errorDialog.setMessage(user.des).show();
        }

    }

    @Override
    public final void onFailure() {
        activity.loadingDialog.hide();
        Toast.makeText(activity, activity.getResString("tb_app_update_net"), Toast.LENGTH_SHORT).show();
    }
}
