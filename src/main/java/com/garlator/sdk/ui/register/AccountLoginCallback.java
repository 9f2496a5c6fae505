/*
 * Handles the login that follows a successful account registration. A code other than 1 shows the
 * server's des text in the fragment's tip dialog and stops. Code 1 stores the user in SessionUser
 * and AccountDao, may open a status web page, then closes the register activity, broadcasts the
 * login-close action and reports the user through CallbackRegistry.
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

final class AccountLoginCallback implements RequestListener {
    private final AccountRegisterFragment fragment;

    AccountLoginCallback(AccountRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(UserDetail detail) {
        // Hidden before the code is checked, so both the error branch and the success branch leave
        // no spinner on screen.
        fragment.loadingDialog.hide();
        if (detail.code != 1) {
            fragment.tipDialog.setMessage(detail.des).show();
            return;
        }
        SessionUser.user = detail;
        AccountDao.saveAccount(fragment.activity, detail);
        if (detail.ifPhone == 0 && AccountDao.getNextCheckTime(fragment.activity, detail.id) < System.currentTimeMillis()) {
            String url = UrlConfig.getInstance().buildSignedUrl(fragment.activity, detail, null, "user/status");
            Intent intent = new Intent(fragment.activity, TbCustomWebActivity.class);
            intent.putExtra("url", url);
            // 7 * 24 * 60 * 60 * 1000 = 604,800,000 ms, one week, which still fits in an int
            // before it is added to the long time. The next check time is saved before the page
            // starts, so this user is not sent there again for a week.
            AccountDao.updateNextCheckTime(fragment.activity, detail.id, System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000); //7天
            fragment.startActivity(intent);
        }
        CommonUtils.requestToolbarNotify(fragment.activity);
        // markRegisterHandled runs before finish(), and the broadcast and the CallbackRegistry
        // notice follow after it.
        fragment.activity.markRegisterHandled();
        fragment.activity.finish();
        fragment.activity.sendBroadcast(new Intent("com.garlator.sdk.action.ACTION_LOGIN_CLOSE"));
        CallbackRegistry.notifyLoginFinished(detail.code == 1, CommonUtils.toTbUser(detail));
    }

    @Override
    public void onFailure() {
        fragment.loadingDialog.hide();
        // A network failure leaves the form as it is, so the user can press commit again.
        Toast.makeText(fragment.activity, fragment.getStringByKey("tb_app_update_net"), Toast.LENGTH_SHORT).show();
    }
}
