/*
 * Shows the username and password registration form inside TbAccountRegisterActivity and holds the
 * state its helper listeners and callbacks share. onCreateView binds views by resource name
 * through ResourceUtil and wires them to listener classes, each given this fragment.
 * onActivityCreated then creates the UserRequests and either fills in a stored suggested username
 * or fetches one. The package-private fields are read and written directly by
 * AccountSubmitListener, AccountRegisterCallback, AccountLoginCallback and FastRegisterCallback.
 */
package com.garlator.sdk.ui.register;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.AlertDialogBuilder;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.RegDealDialog;

public final class AccountRegisterFragment extends Fragment {
    EditText usernameInput;
    EditText passwordInput;
    EditText rePasswordInput;
    EditText realNameInput;
    EditText identityInput;
    UserRequests accountRequest;
    /**
     * These strings are copied from the inputs by AccountSubmitListener on each submit.
     * AccountRegisterCallback reuses username and password for the follow-up login.
     */
    String username;
    String password;
    String rePassword;
    String realName;
    String identityNumber;
    CheckBox agreeCheckBox;
    AlertDialogBuilder tipDialog;
    LoadingDialog loadingDialog;
    RegDealDialog agreementDialog;
    /**
     * Set in onAttach by casting the host, so attaching this fragment to any other activity type
     * throws ClassCastException.
     */
    TbAccountRegisterActivity activity;
    private Button commitButton;
    private TextView dealTextView;
    private View realNameLine;
    private View identityLine;
    private LinearLayout realNameLayout;
    private LinearLayout identityLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (TbAccountRegisterActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every id below is resolved by name. If the layout lacks one, findViewById returns null
        // and the first call on that view throws.
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(activity, "tb_account_register_view"), null);
        usernameInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_et_register_username"));
        passwordInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_et_register_password"));
        rePasswordInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_et_register_repassword"));
        realNameInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_et_register_name"));
        identityInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_et_register_identity"));
        agreeCheckBox = (CheckBox) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_cb_register_agree"));
        commitButton = (Button) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_bt_register_commit"));
        dealTextView = (TextView) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_tv_register_deal"));
        realNameLine = rootView.findViewById(ResourceUtil.getViewId(activity, "tb_line_register_name"));
        identityLine = rootView.findViewById(ResourceUtil.getViewId(activity, "tb_line_register_identity"));
        realNameLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_ll_register_name"));
        identityLayout = (LinearLayout) rootView.findViewById(ResourceUtil.getViewId(activity, "tb_ll_register_identity"));
        // The agreement box starts checked, so submit passes the agreement step unless the user
        // unticks it.
        agreeCheckBox.setChecked(true);
        tipDialog = new AlertDialogBuilder(activity).setTitle(getResources().getString(ResourceUtil.getStringId(activity, "tb_base_tip")));
        loadingDialog = new LoadingDialog(activity);
        rootView.findViewById(ResourceUtil.getViewId(activity, "tb_ll_login_qq")).setOnClickListener(new AccountQqLoginListener(this));
        rootView.findViewById(ResourceUtil.getViewId(activity, "tb_ll_login_wb")).setOnClickListener(new AccountWbLoginListener(this));
        // When getIsReal is 0 the real-name and identity rows are hidden. AccountSubmitListener
        // skips their validation on the same flag.
        if (GameInfoPrefs.getIsReal(activity) == 0) {
            realNameLine.setVisibility(View.GONE);
            identityLine.setVisibility(View.GONE);
            realNameLayout.setVisibility(View.GONE);
            identityLayout.setVisibility(View.GONE);
        }
        commitButton.setOnClickListener(new AccountSubmitListener(this));
        dealTextView.setOnClickListener(new AccountAgreementListener(this));
        // Each password field gets its own PasswordActionModeCallback instance for its
        // text-selection action mode.
        passwordInput.setCustomSelectionActionModeCallback(new PasswordActionModeCallback(this));
        rePasswordInput.setCustomSelectionActionModeCallback(new PasswordActionModeCallback(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // accountRequest exists only from here on, after onCreateView has already attached the
        // listeners that use it.
        accountRequest = new UserRequests(activity);
        // An empty stored account means there is no suggestion left to reuse, for example after
        // AccountRegisterCallback cleared it. In that case a new name is requested and
        // FastRegisterCallback fills it in. Otherwise the stored name is shown again.
        if (TextUtils.isEmpty(GameInfoPrefs.getRegisterAccount(activity))) {
            loadingDialog.setMessage(getStringByKey("tb_register_get_account")).show();
            accountRequest.fetchSuggestedName(new FastRegisterCallback(this));
        } else {
            usernameInput.setText(GameInfoPrefs.getRegisterAccount(activity));
        }
    }

    /**
     * Resolves a string resource by its name through ResourceUtil, so every key passed in must
     * exist in the app's resources.
     */
    final String getStringByKey(String key) {
        return getResources().getString(ResourceUtil.getStringId(activity, key));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loadingDialog comes from onCreateView. Dismissing it here keeps an open loading dialog
        // from outliving the fragment.
        loadingDialog.dismiss();
    }
}
