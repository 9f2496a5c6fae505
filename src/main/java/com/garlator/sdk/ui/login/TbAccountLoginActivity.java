/*
 * Shows the account login form and loads the account history from the server when it starts. It
 * signs the user in by saved token, by a password hash, or through a third-party OAuth provider.
 * onCreate builds the views and listeners, then calls fetchLoginHistory; its result reaches
 * onHistoryLoaded, which fills the form and may schedule an auto-login. Listener and callback
 * objects receive this activity and drive it through the static helpers, such as onLoginResult,
 * which saves the account and reports to CallbackRegistry on success. The flags reportOnFinish and
 * switchPending decide what finish() reports.
 */
package com.garlator.sdk.ui.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlator.sdk.bean.HistoryResult;
import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.ui.TbBaseActivity;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.TbMainActivity;
import com.garlator.sdk.ui.register.TbAccountRegisterActivity;
import com.garlator.sdk.util.CallbackRegistry;
import com.garlator.sdk.util.CommonUtils;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.util.SdkLog;
import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.widget.AlertDialogBuilder;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.StyledToast;
import com.garlator.sdk.widget.TbBaseTitleView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.json.JSONArray;

public class TbAccountLoginActivity extends TbBaseActivity {

    //自动登录
    boolean autoLogin;

    /**
     * Listens for the close broadcast action. It is registered in onCreate and unregistered in
     * onDestroy, so that pair must stay balanced.
     */
    private BroadcastReceiver closeReceiver = new LoginFinishReceiver(this);

    /**
     * While true, finish() reports leaving through notifyLeaveFinished. It is cleared by a
     * successful login, by opening registration and by disableFinishReport.
     */
    boolean reportOnFinish = true;

    private Button loginButton;

    EditText usernameInput;
    EditText passwordInput;

    CheckBox rememberPasswordBox;
    CheckBox autoLoginBox;

    public TbBaseTitleView titleView;

    //弹出的历史账号下拉列表
    PopupWindow dropdownPopup;

    public String username;
    public String password;

    public AccountDropdownAdapter dropdownAdapter;
    ImageView dropdownArrow;

    private TextView quickRegisterView;

    RelativeLayout usernameContainer;

    private TextView forgetPasswordView;

    // 历史用户列表
    List historyUsernames = new ArrayList();

    // 登陆对话框
    AlertDialogBuilder tipDialog;
    /**
     * This dialog cannot be cancelled and is shown while the delayed auto-login waits. Its
     * positive button is attached only in onHistoryLoaded.
     */
    AlertDialogBuilder autoLoginDialog;

    // login front panel
    LinearLayout inputLayout;
    LoadingDialog loadingDialog;

    /**
     * Filled from the history response with the first history account and the server's userId and
     * token. login uses it for a token login when the typed username matches that account.
     */
    UserDetail lastUser = new UserDetail();
    UserRequests requestClient;

    /**
     * Runs the delayed auto-login task 3000 ms after the auto-login dialog is shown. Cancelled in
     * onDestroy.
     */
    Timer timer = new Timer();

    /**
     * Becomes true once a login returns code -1 and is never reset here. After that, login skips
     * both token routes and always sends the password hash.
     */
    boolean skipTokenLogin = false;

    /**
     * Once set it stays true, so every later showDropdown call builds a new popup sized to
     * inputLayout's current width.
     */
    boolean configChanged = false;
    private LinearLayout usernameLayout; // 用户名布局
    private LinearLayout qqLoginLayout; // QQ登录
    private LinearLayout weiboLoginLayout; // 微博登录


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Chooses the landscape or portrait layout from the stored orientation. Any value other
        // than landscape falls to portrait.
        int orientation = GameInfoPrefs.getOrientation(this);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	setContentView(ResourceUtil.getLayoutId(this, "tb_account_login_view_land"));
        } else {
        	setContentView(ResourceUtil.getLayoutId(this, "tb_account_login_view_port"));
        }

        // 快速注册text view
        quickRegisterView = (TextView) this.findViewById(ResourceUtil.getViewId(this, "tb_tv_login_fastreg"));

        // 登录按钮
        this.loginButton = (Button) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_bt_login_normal"));

        //user name
        this.usernameInput = (EditText) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_et_login_username"));

        //password
        this.passwordInput = (EditText) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_et_login_password"));

        //remember password
        this.rememberPasswordBox = (CheckBox) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_cb_login_rempwd"));

        //auto login
        this.autoLoginBox = (CheckBox) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_cb_login_autologin"));

        //arrow below username text
        this.dropdownArrow = (ImageView) this.findViewById(ResourceUtil.getViewId(this, "tb_iv_login_username"));
        this.usernameContainer = (RelativeLayout) this.findViewById(ResourceUtil.getViewId(this, "tb_rl_login_username"));
        this.inputLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_ll_login_input"));

        //忘记密码 forget password
        this.forgetPasswordView = (TextView) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_tv_login_forgetpwd"));


        this.usernameLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(this, "tb_layout_login_username"));

        // qq登录
        this.qqLoginLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(this, "tb_ll_login_qq"));

        //微博登录
        this.weiboLoginLayout = (LinearLayout) this.findViewById(ResourceUtil.getViewId(TbAccountLoginActivity.this, "tb_ll_login_wb"));

        // title view
        this.titleView = (TbBaseTitleView) this.findViewById(ResourceUtil.getViewId(this, "tb_btv_login_title"));
        // The login screen hides the back button, so closing it goes through finish() and its
        // reports.
        this.titleView.setBackVisible(false);

        // 提示
        this.tipDialog = new AlertDialogBuilder(this).setTitle(getResString("tb_base_tip")).setPositiveButton(getResString("tb_base_tip_ok"), new LoginNoopClickListener(this));
        // 提示
        this.autoLoginDialog = new AlertDialogBuilder(this).setTitle(getResString("tb_base_tip")).setMessage(getResString("tb_login_loading")).setCancelable(false);

        loadingDialog = new LoadingDialog(this);


        // 记住密码
        rememberPasswordBox.setChecked(GameInfoPrefs.isRemPass(this));

        autoLoginBox.setChecked(GameInfoPrefs.isCheckAutoLogin(this));

        // 快速注册
        this.quickRegisterView.setOnClickListener(new OpenRegisterClickListener(this));
        // 下拉选择历史用户
        this.usernameLayout.setOnClickListener(new UsernameDropdownClickListener(this));

        // 登录按钮
        this.loginButton.setOnClickListener(new LoginClickListener(this));

        //自动登录
        this.autoLoginBox.setOnCheckedChangeListener(new AutoLoginCheckedListener(this));

        //记住密码
        this.rememberPasswordBox.setOnCheckedChangeListener(new RememberPasswordCheckedListener(this));

        //忘记密码
        this.forgetPasswordView.setOnClickListener(new ForgetPasswordClickListener(this));

        //username changed (to track different username)
        this.usernameInput.addTextChangedListener(new ClearPasswordTextWatcher(this));

        //password changed (activate login button)
        this.passwordInput.addTextChangedListener(new PasswordInputTextWatcher(this));

        //password : disable text select toolbar
        this.passwordInput.setCustomSelectionActionModeCallback(new SelectionCallback(this));

        // qq登录
        this.qqLoginLayout.setOnClickListener(new QqLoginClickListener(this));
        // 微博登录
        this.weiboLoginLayout.setOnClickListener(new WeiboLoginClickListener(this));

        // Only a request for auto-login; onHistoryLoaded also needs the checkbox, the stored
        // preference and the server flag before it starts one.
        this.autoLogin = getIntent().getBooleanExtra("isAutoLogin", false);//启动自动登陆的标志
        // Decides which CallbackRegistry method receives results: "switch" sends them to the
        // switch-account callbacks.
        this.loginType = getIntent().getStringExtra("type");

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.garlator.sdk.action.ACTION_LOGIN_CLOSE");
        registerReceiver(closeReceiver, filter);

        oauthLauncher = new OAuthLauncher(this);
        requestClient = new UserRequests(this);
        // The loading dialog is shown before the history request; onHistoryLoaded hides it on the
        // failure path, the exception path and the code-1 path.
        loadingDialog.setMessage(ResourceUtil.getString(this, "tb_login_get_history")).show();
        requestClient.fetchLoginHistory(new LoginRequestCallback(this));
    }

    String loginType;

    /**
     * Stays true until a successful login or clearSwitchPending. In switch mode, finish() reports
     * a cancel while it is still true.
     */
    boolean switchPending = true;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanged = true;
        // The popup was sized from the old layout, so it is closed here, and configChanged forces
        // a rebuild on the next open.
        if (dropdownPopup != null && dropdownPopup.isShowing())
            dropdownPopup.dismiss();
    }

    InputMethodManager inputMethodManager;

    private void requestTokenLogin(int userId, String token) {
        // The result goes to a relay object that takes this activity. Both token routes in login
        // and the delayed auto-login come through here.
        requestClient.loginByToken(userId, token, new TokenLoginResultRelay(this));
    }

    public final void openRegister() {
        // Leaving for registration is not reported as quitting when this activity later finishes.
        reportOnFinish = false;
        Intent intent = new Intent(TbAccountLoginActivity.this, TbAccountRegisterActivity.class);
        TbAccountLoginActivity.this.startActivity(intent);
    }

    OAuthLauncher oauthLauncher;

    @Override
    public void finish() {
        // Both reports can fire on one finish. Cancelling a switch while reportOnFinish is still
        // true calls notifyLeaveFinished(1, "") and then notifySwitchAccountFinished(4, null).
        super.finish();
        if (this.reportOnFinish) {
            CallbackRegistry.notifyLeaveFinished(1, "");
        }
        // 切换时，用户取消
        if (TextUtils.equals(loginType, "switch") && switchPending) {
            CallbackRegistry.notifySwitchAccountFinished(4, null);
        }
    }

    final String getResString(String key) {
        return getResources().getString(ResourceUtil.getStringId(this, key));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(closeReceiver);
        this.loadingDialog.dismiss();
        // Cancelling the timer stops a pending DelayedLoginTask from running after the activity is
        // destroyed.
        timer.cancel();
    }

    private void fillSavedPassword(UserDetail user, boolean isRemPass) {
        if (user != null) {
            // The password field gets non-empty text only when the stored remember-password
            // preference, the caller's isRemPass and a saved token all hold. login needs a
            // non-empty field to take a token route, and it then sends the saved token rather than
            // this text.
            boolean abRemPass = GameInfoPrefs.isRemPass(this);
            boolean tokenNotBlank = !TextUtils.isEmpty(user.token);
            if (abRemPass && tokenNotBlank && isRemPass) {
                this.passwordInput.setText("example");
                return;
            }
            this.passwordInput.setText("");
            return;
        }
        this.passwordInput.setText("");
    }

    // 显示或关闭历史账号下拉列表
    static void showDropdown(TbAccountLoginActivity activity) {
        // The keyboard is hidden so it cannot cover the dropdown.
        activity.inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (activity.inputMethodManager != null) {
            activity.inputMethodManager.hideSoftInputFromWindow(activity.passwordInput.getWindowToken(), 0);
        }
        if (!activity.historyUsernames.isEmpty()) {
            // The popup is built on first use and rebuilt after a configuration change. Otherwise
            // the existing popup and its adapter are reused.
            if (activity.dropdownPopup == null || activity.configChanged) {
                activity.dropdownAdapter = new AccountDropdownAdapter(activity, activity, activity.historyUsernames);
                View view = LayoutInflater.from(activity)
                        .inflate(ResourceUtil.getLayoutId(activity, "tb_login_dropdown_view"), null);
                ((ListView) view.findViewById(ResourceUtil.getViewId(activity, "tb_lv_login_dropdown")))
                        .setAdapter(activity.dropdownAdapter);
                // The width is taken from inputLayout when the popup is built.
                activity.dropdownPopup = new PopupWindow(view, activity.inputLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
                activity.dropdownPopup.setFocusable(true);
                activity.dropdownPopup.setOutsideTouchable(true);
                activity.dropdownPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            // Each call toggles the popup: it shows it under usernameContainer if hidden and
            // closes it if showing. With an empty history list nothing happens.
            if (!activity.dropdownPopup.isShowing()) {
                activity.dropdownPopup.showAsDropDown(activity.usernameContainer, CommonUtils.dipToPx(activity, -10.0F),
                        CommonUtils.dipToPx(activity, 5.0F));
                return;
            }
            activity.dropdownPopup.dismiss();
        }
    }

    // 账号密码登录，已保存令牌时优先用令牌登录
    static void login(TbAccountLoginActivity activity) {
        activity.username = activity.usernameInput.getText().toString();
        if (TextUtils.isEmpty(activity.username)) {
            activity.tipDialog.setMessage(activity.getResString("tb_pass_fail_login_username")).show();
            return;
        }
        // The loading dialog shows before the route is chosen, so the empty-password branch below
        // must hide it again.
        activity.loadingDialog.setMessage(activity.getResString("tb_login_loading")).show();
        // A locally saved token for the typed username takes priority over the typed password.
        UserDetail savedUser = AccountDao.findByAccount(activity, activity.username);
        activity.password = activity.passwordInput.getText().toString();
        // The token route also needs a non-empty password field, so clearing the field forces a
        // password login. For example, with a saved token, skipTokenLogin false and a filled
        // field, loginByToken gets the saved id and token.
        if (savedUser != null && !TextUtils.isEmpty(savedUser.token) && !activity.skipTokenLogin
                && !TextUtils.isEmpty(activity.password)) {
            activity.requestTokenLogin(savedUser.id, savedUser.token);
            return;
        }
        // Falls back to the history's last user when the local store has no token for this
        // username.
        if (TextUtils.equals(activity.username, activity.lastUser.account) && !activity.skipTokenLogin
                && !TextUtils.isEmpty(activity.password)) {
            activity.requestTokenLogin(activity.lastUser.id, activity.lastUser.token);
            return;
        }
        if (TextUtils.isEmpty(activity.password)) {
            activity.tipDialog.setMessage(activity.getResString("tb_pass_fail_login_pwd")).show();
            activity.loadingDialog.hide();
            return;
        }
        // Only the MD5 hash of the password goes to the login request.
        String encodedPassword = CryptoUtil.md5(activity.password);
        activity.requestClient.login(activity.username, encodedPassword, new LoginResultRelay(activity));
    }

    static void openForgetPassword(TbAccountLoginActivity activity) {
        // Builds a signed URL for the "forget" page without a user and opens it in the web
        // activity.
        String url = UrlConfig.getInstance().buildSignedUrl(activity, null, null, "forget");
        Intent intent = new Intent(activity, TbCustomWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "forget");
        activity.startActivity(intent);
    }

    static void launchOAuth(TbAccountLoginActivity activity, int type) {
        activity.oauthLauncher.launch(type, new OAuthLoginListener(activity, type));
    }

    // 历史账号加载完成后填充表单，并视情况发起自动登录
    static void onHistoryLoaded(TbAccountLoginActivity activity, HistoryResult result) {
        try {
            boolean hasPendingUsername = false;
            // A username stored with setChangeAccount is placed in the field unless it is already
            // in historyUsernames. It is cleared on successful login, and while set it blocks
            // auto-login.
            String pendingUsername = GameInfoPrefs.getChangeAccount(activity);
            if (!TextUtils.isEmpty(pendingUsername) && !activity.historyUsernames.contains(pendingUsername)) {
                activity.usernameInput.setText(pendingUsername);
                hasPendingUsername = true;
            }
            // Any code other than 1 hides the dropdown arrow and skips filling the form.
            if (result.code == 1) {
                activity.dropdownArrow.setVisibility(View.VISIBLE);
                JSONArray array = new JSONArray(result.accounts);
                if (array.length() > 0) {
                    for (int index = 0; index < array.length(); index++) {
                        // Each element is cast to String. A non-string element throws, and the
                        // catch block hides the dialog and the arrow.
                        activity.historyUsernames.add((String) array.get(index));
                    }
                }
                if (!hasPendingUsername) {
                    // With an empty account array, get(0) here or below throws, and the catch
                    // block handles it the same way.
                    activity.usernameInput.setText((CharSequence) activity.historyUsernames.get(0));
                    activity.usernameInput.setSelection(activity.usernameInput.getText().length());
                }
                activity.loadingDialog.hide();
                // If remember-password is off, focus moves to the password field so the user can
                // type straight away.
                if (!activity.rememberPasswordBox.isChecked()) {
                    activity.passwordInput.setFocusable(true);
                    activity.passwordInput.requestFocus();
                }
                // lastUser always takes the first history account, even when the pending username
                // was put in the field instead.
                activity.lastUser.account = (String) activity.historyUsernames.get(0);
                activity.lastUser.id = result.userId;
                activity.lastUser.token = result.token;
                UserDetail savedUser = AccountDao.findById(activity, result.userId);
                if (savedUser != null) {
                    activity.fillSavedPassword(savedUser, true);
                    // Auto-login is considered only when no pending username was filled and the
                    // server flag is "1".
                    if (!hasPendingUsername && result.autoLoginFlag.equals("1")) {
                        String token = savedUser.token;
                        int userId = savedUser.id;
                        // The checkbox, the "isAutoLogin" extra and the stored auto-login
                        // preference must all be true. The task then runs 3000 ms after the dialog
                        // shows, and its button is the way out before then.
                        if (activity.autoLoginBox.isChecked() && activity.autoLogin && GameInfoPrefs.isAutoLogin(activity)) {
                            SdkLog.log("show auto login dialog");
                            activity.autoLoginDialog.setPositiveButton(activity.getResString("tb_base_tip_cancel"),
                                    new CancelClickListener(activity)).show();
                            activity.timer.schedule(new DelayedLoginTask(activity, userId, token), 3000L);
                        }
                        return;
                    }
                } else if (result.userId != 0) {
                    activity.passwordInput.setText("example");
                }
                return;
            }
            activity.loadingDialog.hide();
            activity.dropdownArrow.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
            activity.loadingDialog.hide();
            activity.dropdownArrow.setVisibility(View.GONE);
        }
    }

    static void loginByToken(TbAccountLoginActivity activity, int userId, String token) {
        activity.requestTokenLogin(userId, token);
    }

    // 处理登录结果并通知回调
    static void onLoginResult(TbAccountLoginActivity activity, UserDetail user) {
        // Code 1 is success. -4 and -6 show a failure dialog offering password recovery. Any other
        // code shows its message, and -1 also sets skipTokenLogin.
        if (activity.loadingDialog.isShowing()) {
            activity.loadingDialog.hide();
        }
        // Both dialogs are closed first, so the new message or the success path starts from a
        // clean screen.
        activity.autoLoginDialog.dismiss();
        activity.tipDialog.dismiss();
        if (user.code != -4 && user.code != -6) {
            if (user.code != 1) {
                activity.tipDialog.setMessage(user.des).show();
                if (user.code == -1) {
                    activity.skipTokenLogin = true;
                }
            } else {
                // Clearing both flags keeps the finish() below from reporting a leave or a
                // cancelled switch.
                activity.reportOnFinish = false;
                activity.switchPending = false;
                GameInfoPrefs.setChangeAccount(activity, "");
                // The checkbox states are saved only on success, so changes made before a failed
                // login are not kept.
                GameInfoPrefs.setAutoLogin(activity, activity.autoLoginBox.isChecked());
                GameInfoPrefs.setCheckAutoLogin(activity, activity.autoLoginBox.isChecked());
                GameInfoPrefs.setRemPass(activity, activity.rememberPasswordBox.isChecked());
                AccountDao.saveAccount(activity, user);
                SessionUser.user = user;
                // A missing "position" extra gives 10, and then no main activity is started.
                int position = activity.getIntent().getIntExtra("position", 10);
                // Users with ifPhone 0 see the status page at most once a week, because the next
                // check time moves 604800000 ms ahead before it opens. This branch takes priority
                // over position.
                if (user.ifPhone == 0 && AccountDao.getNextCheckTime(activity, user.id) < System.currentTimeMillis()) {
                    String url = UrlConfig.getInstance().buildSignedUrl(activity, user, null, "user/status");
                    Intent intent = new Intent(activity, TbCustomWebActivity.class);
                    intent.putExtra("url", url);
                    // 一周后再次提示
                    AccountDao.updateNextCheckTime(activity, user.id, System.currentTimeMillis() + 604800000L);
                    activity.startActivity(intent);
                } else if (position != 10) {
                    Intent intent = new Intent(activity, TbMainActivity.class);
                    intent.putExtra("type", activity.loginType);
                    intent.putExtra("position", position);
                    intent.putExtra("userInfo", user);
                    activity.startActivity(intent);
                }
                StyledToast.createStyledToast(activity, user.name).show();
                CommonUtils.requestToolbarNotify(activity);
                activity.loadingDialog.dismiss();
                activity.finish();
            }
        } else {
            // Codes -4 and -6 get a dialog with a forgot-password button, and its OK button clears
            // the password through its listener.
            new AlertDialogBuilder(activity).setTitle(activity.getResString("tb_base_login_fail"))
                    .setNegativeButton(activity.getResString("tb_login_dialog_forgetpwd"), new ForgetPasswordClickListener(activity))
                    .setPositiveButton(activity.getResString("tb_base_tip_dialog_ok"), new ClearPasswordClickListener(activity))
                    .setMessage(user.des).show();
        }
        // Runs for every result, failures included. In switch mode, success reports 3 and anything
        // else reports 5.
        if (TextUtils.equals(activity.loginType, "switch")) {
            CallbackRegistry.notifySwitchAccountFinished(user.code == 1 ? 3 : 5, CommonUtils.toTbUser(user));
        } else {
            CallbackRegistry.notifyLoginFinished(user.code == 1, CommonUtils.toTbUser(user));
        }
    }

    static void onNetworkError(TbAccountLoginActivity activity) {
        // Clears the loading and both login dialogs before the toast, so none stays open after a
        // failed request.
        activity.loadingDialog.hide();
        activity.tipDialog.dismiss();
        activity.autoLoginDialog.dismiss();
        Toast.makeText(activity, activity.getResString("tb_base_net_error"), Toast.LENGTH_SHORT).show();
    }

    static void loginByThirdParty(TbAccountLoginActivity activity, int type, String uid) {
        activity.loadingDialog.setMessage(activity.getResString("tb_login_loading")).show();
        // type and uid go into the callback, so a later bind or auto-register step can reuse them.
        activity.requestClient.loginByThirdParty(String.valueOf(type), uid, null, new LoginResultCallback(activity, type, uid));
    }

    // 第三方账号未绑定时，让用户选择绑定已有账号或自动注册
    static void showBindChoiceDialog(TbAccountLoginActivity activity, int type, String uid) {
        // The dialog cannot be cancelled, so the user must choose to bind or to register
        // automatically.
        new AlertDialogBuilder(activity).setTitle(ResourceUtil.getString(activity, "tb_base_tip"))
                .setPositiveButton(ResourceUtil.getString(activity, "tb_base_bind"), new BindAccountClickListener(activity, type, uid))
                .setNegativeButton(ResourceUtil.getString(activity, "tb_register_auto"), new AutoRegisterClickListener(activity, type, uid))
                .setMessage(ResourceUtil.getString(activity, "tb_bind_tip_msg")).setCancelable(false).show();
    }

    static void registerThirdParty(TbAccountLoginActivity activity, int type, String uid) {
        activity.loadingDialog.setMessage(activity.getResString("tb_register_loading")).show();
        // Sends empty username and password with the third-party type and uid, and a different
        // mode string from the bind screen.
        activity.requestClient.bindAccount("", "", String.valueOf(type), uid, "3", new AutoRegisterCallback(activity, type, uid));
    }

    static void onThirdPartyNetworkError(TbAccountLoginActivity activity) {
        activity.loadingDialog.hide();
        Toast.makeText(activity, activity.getResString("tb_app_update_net"), Toast.LENGTH_SHORT).show();
    }

    /**
     * Lets callback classes fill the password field through the private fillSavedPassword.
     */
    static void applySavedPassword(TbAccountLoginActivity activity, UserDetail user, boolean isRemPass) {
        activity.fillSavedPassword(user, isRemPass);
    }

    static void disableFinishReport(TbAccountLoginActivity activity) {
        // Lets other classes stop finish() from reporting a leave.
        activity.reportOnFinish = false;
    }

    static void clearSwitchPending(TbAccountLoginActivity activity) {
        // Lets other classes stop finish() from reporting a cancelled switch.
        activity.switchPending = false;
    }
}
