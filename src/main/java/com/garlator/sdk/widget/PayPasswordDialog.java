/*
 * A payment password prompt: it collects the password in a grid view and reports the outcome
 * through PayResultCallback. Its helper classes read the package-private fields directly.
 * PayConfirmClickListener submits the password, PayVerifyCallback handles the answer,
 * ForgetPasswordClickListener opens the reset page, and PayPasswordHandler focuses the input. Only
 * cancelling the dialog reaches onPayCancel; dismissing it does not.
 */
package com.garlator.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.util.ResourceUtil;
import com.garlator.sdk.util.SafeMessageHandler;
import com.garlator.sdk.util.SdkLog;
import com.garlator.sdk.widget.password.TbGridPasswordView;

public final class PayPasswordDialog extends Dialog implements
		DialogInterface.OnCancelListener {
	TbGridPasswordView passwordView;
	String token;
	Context context;
	private Button bt_entry;
	private TextView tv_forget;
	PayResultCallback callback;
	LoadingDialog loading;
	UserRequests userRequests;
	private SafeMessageHandler handler = new SafeMessageHandler(
			new PayPasswordHandler(this));

	/**
	 * Runs the private constructor first to build the views, then stores the callback, token and
	 * loading dialog, which the listeners read only after a click.
	 */
	public PayPasswordDialog(Context context, String token,
			PayResultCallback callback) {
		this(context);
		this.callback = callback;
		this.token = token;
		this.loading = new LoadingDialog(context);
	}

	private PayPasswordDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "tb_base_dialog"));
		this.context = context;
		View localView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "tb_pass_dialog_view"), null);

		this.passwordView = ((TbGridPasswordView) localView.findViewById(ResourceUtil.getViewId(
				context, "tb_pass_view")));
		this.tv_forget = ((TextView) localView.findViewById(ResourceUtil
				.getViewId(context, "tv_pass_forget")));
		this.bt_entry = ((Button) localView.findViewById(ResourceUtil
				.getViewId(context, "tb_bt_tip_pos")));
		this.bt_entry.setOnClickListener(new PayConfirmClickListener(this));

		this.tv_forget
				.setOnClickListener(new ForgetPasswordClickListener(this));
		setContentView(localView);
		// The dialog is its own cancel listener, so the back key or a call to cancel() ends up in
		// onCancel below.
		setOnCancelListener(this);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.gravity = Gravity.CENTER;
		params.dimAmount = 0.0F;
		params.alpha = 1.0F;
		// Touching outside does not cancel, so a payment can end only through the buttons, the
		// back key or a server result.
		setCanceledOnTouchOutside(false);
		getWindow().setAttributes(params);
		this.userRequests = new UserRequests(context);
	}

	@Override
	public final void show() {
		// The isShowing guard stops a second call from scheduling another delayed focus message;
		// any exception thrown while showing is printed and swallowed.
		try {
			if (!isShowing()) {
				super.show();
				// Schedules a delayed message on the handler that wraps PayPasswordHandler, so the
				// password input is focused about a second after the dialog appears.
				this.handler.sendDelayed(1000L);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	final void showToast(String message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		SdkLog.log("onCancel");
		if (this.callback != null)
			this.callback.onPayCancel();
	}
}
