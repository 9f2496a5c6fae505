/*
 * Hosts the register page, with mobile and account tabs, and runs third-party sign-in from it. A
 * granted uid goes to loginWithOAuth. Its RegisterResultCallback then ends in onLoginResult on
 * code 1, or opens showBindDialog on code 2; there the auto-register button leads to
 * RegisterRetryCallback, which retries the login on success. The registerPending flag decides
 * whether finish() reports leaving without a login, and a successful login clears it before
 * finishing.
 */
package com.garlator.sdk.ui.register;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.ui.TbBaseActivity;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.login.OAuthLauncher;
import com.garlator.sdk.util.CallbackRegistry;
import com.garlator.sdk.util.CommonUtils;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.AlertDialogBuilder;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.TbTabButton;

public class TbAccountRegisterActivity extends TbBaseActivity {

    TbTabButton mobileTab;
    TbTabButton accountTab;
    private FrameLayout contentLayout;

    /**
     * Each fragment is created the first time its tab is shown and reused afterwards, so the same
     * instance returns after a tab switch.
     */
    AccountRegisterFragment accountFragment;
    private MobileRegisterFragment mobileFragment;
    private OAuthLauncher oauthLauncher;
    /**
     * Shared by the static helpers and the result callbacks, which show and hide it around each
     * request.
     */
    LoadingDialog loadingDialog;
    AlertDialogBuilder tipDialog;
    UserRequests requests;

    /** While true, finish() reports that the page was left without logging in. */
    boolean registerPending = true;

    /** Registered in onCreate and unregistered in onDestroy. */
    private BroadcastReceiver closeReceiver = new RegisterCloseReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "tb_activity_register"));

        mobileTab = (TbTabButton) findViewById(ResourceUtil.getViewId(this, "tb_btn_title_mobile"));
        accountTab = (TbTabButton) findViewById(ResourceUtil.getViewId(this, "tb_btn_title_account"));
        contentLayout = (FrameLayout) findViewById(ResourceUtil.getViewId(this, "tb_register_content"));

        findViewById(ResourceUtil.getViewId(this, "tb_ll_title_back"))
                .setOnClickListener(new BackClickListener(this));
        findViewById(ResourceUtil.getViewId(this, "tb_ll_title_close"))
                .setOnClickListener(new CloseClickListener(this));
        mobileTab.setOnClickListener(new MobileTabClickListener(this));
        accountTab.setOnClickListener(new AccountTabClickListener(this));
        // The mobile tab is the default. The fragment commit is asynchronous, so the fragment
        // attaches only after onCreate has created the dialogs and requests below.
        showMobileRegister();

        loadingDialog = new LoadingDialog(this);
        oauthLauncher = new OAuthLauncher(this);
        requests = new UserRequests(this);
        tipDialog = new AlertDialogBuilder(this)
                .setTitle(ResourceUtil.getString(this, "tb_base_tip"));
        registerReceiver(closeReceiver, new IntentFilter("com.garlator.sdk.action.ACTION_LOGIN_CLOSE"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
    }

    final void showMobileRegister() {
        mobileTab.setSelectedStyle();
        accountTab.setUnselectedStyle();
        if (mobileFragment == null) {
            mobileFragment = new MobileRegisterFragment();
        }
        getSupportFragmentManager().beginTransaction()
                .replace(ResourceUtil.getViewId(this, "tb_register_content"), mobileFragment)
                .commit();
    }

    /**
     * Lets the fragment's login callback clear registerPending, so the following finish() does not
     * report a leave.
     */
    public final void markRegisterHandled() {
        registerPending = false;
    }

    @Override
    public void finish() {
        super.finish();
        // The leave report goes out after super.finish(), and only while registerPending is still
        // true. For example, the back and close buttons report 1 with an empty string unless a
        // login was handled first.
        if (registerPending) {
            CallbackRegistry.notifyLeaveFinished(1, "");
        }
    }

    /**
     * QQ authorization is launched with type 3 and Weibo's with type 1. The same number travels on
     * as the type of the server login and of any bind.
     */
    public final void loginWithQq() {
        launchOAuth(3);
    }

    public final void loginWithWeibo() {
        launchOAuth(1);
    }

    private void launchOAuth(int type) {
        oauthLauncher.launch(type, new RegisterOAuthListener(this, type));
    }

    static void showAccountRegister(TbAccountRegisterActivity activity) {
        activity.mobileTab.setUnselectedStyle();
        activity.accountTab.setSelectedStyle();
        if (activity.accountFragment == null) {
            activity.accountFragment = new AccountRegisterFragment();
        }
        activity.getSupportFragmentManager().beginTransaction()
                .replace(ResourceUtil.getViewId(activity, "tb_register_content"), activity.accountFragment)
                .commit();
    }

    /**
     * Shows the loading text, then sends the type as a string, the uid and a null third argument.
     * RegisterResultCallback hides the dialog when the reply comes.
     */
    static void loginWithOAuth(TbAccountRegisterActivity activity, int type, String uid) {
        activity.loadingDialog
                .setMessage(ResourceUtil.getString(activity, "tb_login_loading"))
                .show();
        activity.requests.loginByThirdParty(String.valueOf(type), uid, null,
                new RegisterResultCallback(activity, type, uid));
    }

    static void onLoginResult(TbAccountRegisterActivity activity, UserDetail user) {
        // Any code other than 1 only shows the server's des text and leaves the page open.
        if (user.code != 1) {
            activity.tipDialog.setMessage(user.des).build().show();
            return;
        }
        SessionUser.user = user;
        AccountDao.saveAccount(activity, user);
        // without a bound phone, the account status page is shown at most once a week
        if (user.ifPhone == 0 && AccountDao.getNextCheckTime(activity, user.id) < System.currentTimeMillis()) {
            String url = UrlConfig.getInstance().buildSignedUrl(activity, user, null, "user/status");
            Intent intent = new Intent(activity, TbCustomWebActivity.class);
            intent.putExtra("url", url);
            // For example, logging in again one day later finds the next-check time still six days
            // ahead and skips the status page.
            AccountDao.updateNextCheckTime(activity, user.id, System.currentTimeMillis() + 604800000L);
            activity.startActivity(intent);
        }
        CommonUtils.requestToolbarNotify(activity);
        // Cleared before finish() so the override does not also report leaving.
        activity.registerPending = false;
        activity.finish();
        // Broadcast after finish(). It reaches any receiver for this action, including the one
        // this activity registered in onCreate, until onDestroy unregisters it.
        activity.sendBroadcast(new Intent("com.garlator.sdk.action.ACTION_LOGIN_CLOSE"));
        CallbackRegistry.notifyLoginFinished(user.code == 1, CommonUtils.toTbUser(user));
    }

    /**
     * The positive button opens the bind screen with the same type and uid; the negative button
     * starts auto-registration through autoRegister.
     */
    static void showBindDialog(TbAccountRegisterActivity activity, int type, String uid) {
        new AlertDialogBuilder(activity)
                .setTitle(ResourceUtil.getString(activity, "tb_base_tip"))
                .setPositiveButton(ResourceUtil.getString(activity, "tb_base_bind"),
                        new BindClickListener(activity, type, uid))
                .setNegativeButton(ResourceUtil.getString(activity, "tb_register_auto"),
                        new AutoRegisterClickListener(activity, type, uid))
                .setMessage(ResourceUtil.getString(activity, "tb_bind_tip_msg"))
                .build().show();
    }

    static void autoRegister(TbAccountRegisterActivity activity, int type, String uid) {
        activity.loadingDialog
                .setMessage(ResourceUtil.getString(activity, "tb_register_loading"))
                .show();
        // Sends empty strings for the first two arguments, then the type as a string, the uid and
        // the fixed value "3". RegisterRetryCallback decides what follows.
        activity.requests.bindAccount("", "", String.valueOf(type), uid, "3",
                new RegisterRetryCallback(activity, type, uid));
    }

    static void onNetworkError(TbAccountRegisterActivity activity) {
        activity.loadingDialog.hide();
        Toast.makeText(activity,
                ResourceUtil.getString(activity, "tb_app_update_net"),
                Toast.LENGTH_SHORT).show();
    }
}
