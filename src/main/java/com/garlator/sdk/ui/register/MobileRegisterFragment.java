/*
 * Shows the mobile-number registration form and keeps its commit button enabled only while the
 * number, SMS code and password fields all hold non-blank text. onCreateView binds the views and
 * attaches the send-code, submit, QQ, Weibo and agreement listeners, each given this fragment.
 * onActivityCreated then creates the UserRequests, tip dialog and loading dialog those listeners
 * use. The fragment itself is the TextWatcher on all three inputs, and loginAfterRegister is
 * called to sign in after registering.
 */
package com.garlator.sdk.ui.register;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.widget.AlertDialogBuilder;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.RegDealDialog;
import com.garlator.sdk.widget.TbCountDownButton;

public final class MobileRegisterFragment extends Fragment implements TextWatcher {
    EditText mobileInput;
    EditText mobilePasswordInput;
    EditText codeInput;
    CheckBox agreeCheckBox;
    private Button commitButton;
    private TextView dealTextView;
    TbCountDownButton sendCodeButton;
    AlertDialogBuilder tipDialog;
    LoadingDialog loadingDialog;
    RegDealDialog agreementDialog;
    /**
     * Set in onAttach by casting the host, so an activity of any other type throws
     * ClassCastException.
     */
    TbAccountRegisterActivity activity;
    UserRequests accountRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (TbAccountRegisterActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "tb_mobile_register_view"), null);
        mobileInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(getActivity(), "tb_et_register_mobile"));
        mobilePasswordInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(getActivity(), "tb_et_register_password"));
        codeInput = (EditText) rootView.findViewById(ResourceUtil.getViewId(getActivity(), "tb_et_register_code"));
        agreeCheckBox = (CheckBox) rootView.findViewById(ResourceUtil.getViewId(getActivity(), "tb_cb_register_agree"));
        agreeCheckBox.setChecked(true);
        commitButton = (Button) rootView.findViewById(ResourceUtil.getViewId(getActivity(), "tb_bt_register_commit"));
        dealTextView = (TextView) rootView.findViewById(ResourceUtil.getViewId(getActivity(), "tb_tv_register_deal"));
        sendCodeButton = (TbCountDownButton) rootView.findViewById(ResourceUtil.getViewId(getActivity(), "tb_bt_register_code"));

        sendCodeButton.setOnClickListener(new MobileSendCodeListener(this));
        commitButton.setOnClickListener(new MobileSubmitListener(this));
        rootView.findViewById(ResourceUtil.getViewId(activity, "tb_ll_login_qq")).setOnClickListener(new MobileQqLoginListener(this));
        rootView.findViewById(ResourceUtil.getViewId(activity, "tb_ll_login_wb")).setOnClickListener(new MobileWbLoginListener(this));
        dealTextView.setOnClickListener(new MobileAgreementListener(this));
        // Disabled from the start, so a fresh form cannot be submitted until onTextChanged sees
        // all three fields filled.
        commitButton.setEnabled(false);
        // One watcher serves all three inputs because the button state depends on them together.
        mobileInput.addTextChangedListener(this);
        codeInput.addTextChangedListener(this);
        mobilePasswordInput.addTextChangedListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The request object and both dialogs are built here, after onCreateView, and the click
        // listeners rely on them being present.
        accountRequest = new UserRequests(activity);
        tipDialog = new AlertDialogBuilder(activity).setTitle(ResourceUtil.getString(activity, "tb_base_tip"));
        loadingDialog = new LoadingDialog(activity);
    }

    /**
     * Required by TextWatcher, but intentionally empty.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * s is only the field that just changed. If it is empty the button is disabled at once;
     * otherwise all three fields are re-read. For example, typing a code while the password holds
     * only spaces keeps the button disabled, because isEmptyInput trims the text.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            commitButton.setEnabled(false);
        } else {
            if (isEmptyInput(mobileInput) || isEmptyInput(codeInput)
                    || isEmptyInput(mobilePasswordInput)) {
                commitButton.setEnabled(false);
            } else {
                commitButton.setEnabled(true);
            }
        }
    }

    /**
     * Required by TextWatcher, but empty; all the work happens in onTextChanged.
     */
    public void afterTextChanged(Editable s) {
    }

    /**
     * Treats a null view, null text and whitespace-only text as empty: '  ' trims to '' and
     * returns true.
     */
    private static boolean isEmptyInput(EditText editText) {
        if (editText != null && editText.getText() != null
                && !editText.getText().toString().trim()
                .equals("")) {
            return false;
        }
        return true;
    }

    // Logs in with the mobile number and password just registered.
    void loginAfterRegister(String mobile, String password) {
        // Only the CryptoUtil.md5 digest of the password is sent to login, and
        // MobileRegisterLoginCallback receives this fragment.
        accountRequest.login(mobile, CryptoUtil.md5(password), new MobileRegisterLoginCallback(this));
    }
}
