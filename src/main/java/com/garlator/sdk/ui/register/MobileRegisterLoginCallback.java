/*
 * Finishes the login that follows a mobile registration. On code 1 it stores the user in the
 * session and AccountDao, may open the status page, marks the register activity handled, finishes
 * it, broadcasts the login-close action and reports the result. Other codes show the server text,
 * and failures show a network toast.
 */
package com.garlator.sdk.ui.register;

import android.content.Intent;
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

final class MobileRegisterLoginCallback implements RequestListener {
    final MobileRegisterFragment fragment;
    MobileRegisterLoginCallback(MobileRegisterFragment f) { fragment = f; }

    @Override
    public final void onSuccess(UserDetail user) {
        // Hidden first, so both the error path and the success path leave the dialog closed.
        fragment.loadingDialog.hide();
        if (user.code != 1) {
            fragment.tipDialog.setMessage(user.des).build().show();
            return;
        }
        SessionUser.user = user;
        AccountDao.saveAccount(fragment.activity, user);
        if (user.ifPhone == 0 && AccountDao.getNextCheckTime(fragment.activity, user.id) < System.currentTimeMillis()) {
            String url = UrlConfig.getInstance().buildSignedUrl(fragment.activity, user, null, "user/status");
            Intent intent = new Intent(fragment.activity, TbCustomWebActivity.class);
            intent.putExtra("url", url);
            // The next check moves 604800000 ms ahead, that is 7 × 24 × 3600 × 1000, or seven
            // days.
            AccountDao.updateNextCheckTime(fragment.activity, user.id, System.currentTimeMillis() + 604800000L);
            fragment.startActivity(intent);
        }
        CommonUtils.requestToolbarNotify(fragment.activity);
        // Marking the activity handled before finish() keeps its finish override from reporting a
        // leave.
        fragment.activity.markRegisterHandled();
        fragment.activity.finish();
        fragment.activity.sendBroadcast(new Intent("com.garlator.sdk.action.ACTION_LOGIN_CLOSE"));
        // user.code is 1 at this point, so the success flag passed is true.
        CallbackRegistry.notifyLoginFinished(user.code == 1, CommonUtils.toTbUser(user));
    }

    @Override public final void onFailure() {
        fragment.loadingDialog.hide();
        Toast.makeText(fragment.activity, ResourceUtil.getString(fragment.activity, "tb_app_update_net"), Toast.LENGTH_SHORT).show();
    }
}
