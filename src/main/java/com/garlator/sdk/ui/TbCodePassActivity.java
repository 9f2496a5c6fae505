/*
 * Two-step entry of a six-digit payment password. The first commit stores the digits and switches
 * to a confirm step. The second commit must match them, and then only the MD5 hash is submitted
 * with the intent's serial through UserRequests. CodePassResultCallback then routes the outcome to
 * onVerifySuccess or showFailure. The title-bar back button and any failure both return to the
 * first step through resetInput, and refreshUi keeps the title, button text and back button in
 * step with the confirming flag.
 */
package com.garlator.sdk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.util.SafeMessageHandler;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.AlertDialogBuilder;
import com.garlator.sdk.widget.password.TbGridPasswordView;

public class TbCodePassActivity extends TbBaseActivity {

	TbGridPasswordView passwordView;
	private Button commitButton;
	private TextView titleView;
	private LinearLayout backLayout;
	/**
	 * False while the first entry is typed, true while it is being confirmed.
	 */
	boolean confirming = false;
	/**
	 * Holds the first entry in plain text until a match, mismatch or reset.
	 */
	String firstPassword;
	UserRequests requestHelper;
	LoadingDialog loadingDialog;
	String serial;
	/**
	 * A message is posted to this handler 500 ms after onCreate.
	 */
	private SafeMessageHandler dispatcher = new SafeMessageHandler(
			new CodePassHandler(this));

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceUtil.getLayoutId(this, "tb_security_pass_view"));
		passwordView = (TbGridPasswordView) findViewById(ResourceUtil.getViewId(this, "tb_pass_view"));
		titleView = (TextView) findViewById(ResourceUtil.getViewId(this, "tb_tv_title_main"));
		commitButton = (Button) findViewById(ResourceUtil.getViewId(this, "tb_bt_commit"));
		backLayout = (LinearLayout) findViewById(ResourceUtil.getViewId(this, "tb_ll_title_back"));
		backLayout.setOnClickListener(new CodePassResetListener(this));
		findViewById(ResourceUtil.getViewId(this, "tb_ll_title_close")).setOnClickListener(
				new CodePassCloseListener(this));
		commitButton.setOnClickListener(new CodePassCommitListener(this));
		// Must follow the findViewById calls, because refreshUi writes to those views.
		refreshUi();
		requestHelper = new UserRequests(this);
		dispatcher.sendDelayed(500L);
		// Passed unchanged to the submit request; it is null if the extra is absent.
		serial = getIntent().getStringExtra("serial");
		loadingDialog = new LoadingDialog(this);
	}

	/**
	 * Clears both the typed digits and the stored first entry, then redraws for the first step.
	 */
	final void resetInput() {
		confirming = false;
		passwordView.clearPassword();
		firstPassword = null;
		refreshUi();
	}

	/**
	 * The back button only appears in the confirm step, where it offers a way to start over.
	 */
	final void refreshUi() {
		if (confirming) {
			backLayout.setVisibility(View.VISIBLE);
			titleView.setText(ResourceUtil.getString(this, "tb_security_pass_confirm_title"));
			commitButton.setText(ResourceUtil.getString(this, "tb_base_complete"));
		} else {
			backLayout.setVisibility(View.GONE);
			titleView.setText(ResourceUtil.getString(this, "tb_security_pass_title"));
			commitButton.setText(ResourceUtil.getString(this, "tb_base_confirm"));
		}
	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// The first six-digit entry is stored; the second entry must match it before the password is sent.
	static void commitPassword(TbCodePassActivity activity) {
		// Checked in both steps: five digits shows a toast and leaves the step and entered digits
		// unchanged.
		if (activity.passwordView.getPassword().length() != 6) {
			activity.showToast(ResourceUtil.getString(activity, "tb_security_pass_fail_length"));
			return;
		}
		if (activity.confirming) {
			// A mismatch restarts from the first entry, not just the confirmation.
			if (!activity.passwordView.getPassword().equals(activity.firstPassword)) {
				activity.showToast(ResourceUtil.getString(activity, "tb_security_pass_fail_confirm"));
				activity.resetInput();
				return;
			}
			activity.loadingDialog.setMessage("正在设置支付密码...");
			activity.loadingDialog.show();
			// The plain digits are never sent, only their MD5 hash; the literal "1" is passed
			// through as given.
			activity.requestHelper.submitPayPassword(CryptoUtil.md5(activity.passwordView.getPassword()),
					activity.serial, "1", new CodePassResultCallback(activity));
			return;
		}
		// The view is cleared so the same grid can take the confirming entry.
		activity.firstPassword = activity.passwordView.getPassword();
		activity.passwordView.clearPassword();
		activity.confirming = true;
		activity.refreshUi();
	}

	static void onVerifySuccess(TbCodePassActivity activity) {
		// Only the OK button's listener acts after the success dialog; nothing else happens here.
		new AlertDialogBuilder(activity).setTitle(ResourceUtil.getString(activity, "tb_security_pass_tip_title"))
				.setMessage(ResourceUtil.getString(activity, "tb_security_pass_tip_msg"))
				.setPositiveButton(ResourceUtil.getString(activity, "tb_base_tip_ok"),
						new CodePassBackListener(activity)).show();
	}

	static void showFailure(TbCodePassActivity activity, String message) {
		// Any failure message also drops the stored first entry.
		activity.showToast(message);
		activity.resetInput();
	}
}
