/*
 * Binds a username and password to a third-party account, which is identified by the "type" and
 * "uid" intent extras. onCreate builds the form and attaches a click listener to the confirm
 * button. That listener calls submitBind, which checks both fields, shows the loading dialog and
 * sends the bind request. loginAfterBind then logs in by the third-party route with the same type
 * and uid. Both requests report back through separate callback objects that take this activity.
 */
package com.garlator.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.ui.TbBaseActivity;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.util.SdkLog;
import com.garlator.sdk.widget.AlertDialogBuilder;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.TbBaseTitleView;

public class TbAccountBindActivity extends TbBaseActivity {

    private TbBaseTitleView titleView;
    EditText usernameInput;
    EditText passwordInput;
    private Button confirmButton;
    String username;
    String password;
    LoadingDialog loadingDialog;
    UserRequests requestClient;
    /**
     * Read from the "type" extra, and -1 when the extra is absent. It is sent as its decimal
     * string, so a type of 2 goes out as "2".
     */
    int bindType;
    String uid;
    AlertDialogBuilder errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(ResourceUtil.getLayoutId(TbAccountBindActivity.this, "tb_account_bind_view"));

        bindType = getIntent().getIntExtra("type", -1);

        SdkLog.log("type:" + bindType);

        uid = getIntent().getStringExtra("uid");

        // One dialog serves both validation failures, and submitBind only swaps its message before
        // showing it.
        errorDialog = new AlertDialogBuilder(this).setTitle("绑定失败");

        this.titleView = (TbBaseTitleView) this.findViewById(ResourceUtil.getViewId(this, "tb_btv_bind_title"));
        this.titleView.setTitle(getResString("tb_register_bind_title"));
        this.titleView.setBackVisible(true);

        this.usernameInput = (EditText) this.findViewById(ResourceUtil.getViewId(this, "tb_et_bind_username"));
        this.passwordInput = (EditText) this.findViewById(ResourceUtil.getViewId(this, "tb_et_bind_password"));
        this.confirmButton = (Button) this.findViewById(ResourceUtil.getViewId(this, "tb_bt_bind_confirm"));

        loadingDialog = new LoadingDialog(this);

        this.confirmButton.setOnClickListener(new AccountBindClickListener(this));

        requestClient = new UserRequests(this);
    }

    final String getResString(String key) {
        return getResources().getString(ResourceUtil.getStringId(this, key));
    }

    // 校验输入后提交账号绑定
    static void submitBind(TbAccountBindActivity activity) {
        // The username is checked before the password is read. If both fields are empty, only the
        // username error is shown.
        activity.username = activity.usernameInput.getText().toString();
        if (TextUtils.isEmpty(activity.username)) {
            activity.errorDialog.setMessage(activity.getResString("tb_pass_fail_login_username")).show();
            return;
        }
        activity.password = activity.passwordInput.getText().toString();
        if (TextUtils.isEmpty(activity.password)) {
            activity.errorDialog.setMessage(activity.getResString("tb_pass_fail_login_pwd")).show();
            return;
        }
        // The loading dialog appears only after both checks pass, so a failed check never leaves
        // it open.
        activity.loadingDialog.setMessage(ResourceUtil.getString(activity, "tb_base_binding")).show();
        // username, password, bindType and uid are stored on the activity first, so loginAfterBind
        // can reuse bindType and uid after the bind succeeds.
        activity.requestClient.bindAccount(activity.username, activity.password, String.valueOf(activity.bindType),
                activity.uid, "2", new BindRequestCallback(activity));
    }

    // 绑定成功后用第三方账号登录
    static void loginAfterBind(TbAccountBindActivity activity) {
        // Uses the intent's type and uid again, so the login targets the account that was just
        // bound. An empty string goes in the third argument.
        activity.requestClient.loginByThirdParty(String.valueOf(activity.bindType), activity.uid, "",
                new BindResultCallback(activity));
    }
}
