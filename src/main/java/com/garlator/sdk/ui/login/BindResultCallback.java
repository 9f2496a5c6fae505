/*
 * Handles the login response that follows a bind. On code 1 it stores the user in SessionUser and
 * the local account store, may open a status web page, and notifies the callbacks in
 * CallbackRegistry. It then closes the bind screen, broadcasts ACTION_LOGIN_CLOSE and shows a
 * success toast. Any other code shows the server's description in the error dialog.
 */
package com.garlator.sdk.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.util.CallbackRegistry;
import com.garlator.sdk.util.CommonUtils;
import com.garlator.sdk.util.ResourceUtil;

final class BindResultCallback implements RequestListener {
    final TbAccountBindActivity activity;

    BindResultCallback(TbAccountBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(UserDetail userDetail) {
        activity.loadingDialog.hide();
        if (userDetail.code == 1) {
            SessionUser.user = userDetail;
            AccountDao.saveAccount(activity, userDetail);
            // The status page opens only when ifPhone is 0 and the stored next-check time for this
            // user id has passed, so it appears at most once per interval for each account.
            if (userDetail.ifPhone == 0 && (AccountDao.getNextCheckTime(activity, userDetail.id) <
                    System.currentTimeMillis())) {
                String url = UrlConfig.getInstance().buildSignedUrl(activity,
                        userDetail, null, "user/status");
                Intent intent = new Intent(activity, TbCustomWebActivity.class);
                intent.putExtra("url", url);
                // 604800000 ms is 7 days (7 × 24 × 3600 × 1000), and the next check is pushed out
                // before the page starts, so another login within that week skips it.
                AccountDao.updateNextCheckTime(activity, userDetail.id,
                        System.currentTimeMillis() + 604800000L);
                activity.startActivity(intent);
            }
            CommonUtils.requestToolbarNotify(activity);
            // This always passes true, because the branch is only reached when code is 1.
            CallbackRegistry.notifyLoginFinished(userDetail.code == 1,
                    CommonUtils.toTbUser(userDetail));
            activity.finish();
            activity.sendBroadcast(new Intent("com.garlator.sdk.action.ACTION_LOGIN_CLOSE"));
            Toast.makeText(activity, ResourceUtil.getString(activity, "tb_base_bind_success"), Toast.LENGTH_SHORT).show();
        }
        else {
            // An empty description falls back to the generic server-error string, so the dialog
            // never shows blank text.
            if (TextUtils.isEmpty(userDetail.des))
                userDetail.des = ResourceUtil.getString(activity, "tb_base_server_error");
            activity.errorDialog.setMessage(userDetail.des).show();
        }
    }

    @Override
    public final void onFailure() {
        activity.loadingDialog.hide();
        Toast.makeText(activity, activity.getResString("tb_app_update_net"), Toast.LENGTH_SHORT).show();
    }
}
