/*
 * A centered loading dialog showing one line of text, used by PayPasswordDialog while the password
 * check runs. It is built in the constructor from the "tb_base_loading_dialog" layout, and callers
 * then set the text through setMessage before showing it.
 */
package com.garlator.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceUtil;

public final class LoadingDialog extends Dialog {
	private Context context;
	private LayoutInflater inflater;
	private android.view.WindowManager.LayoutParams params;
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, ResourceUtil.getStyleId(context, "tb_base_dialog"));
		this.context = context;
		this.inflater = ((LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		View localView = this.inflater.inflate(ResourceUtil.getLayoutId(
				context, "tb_base_loading_dialog"), null);
		this.messageView = ((TextView) localView.findViewById(ResourceUtil
				.getViewId(context, "tb_loading_text")));
		setContentView(localView);
		this.params = getWindow().getAttributes();
		this.params.gravity = Gravity.CENTER;
		// A dim amount of zero leaves the screen behind the dialog undarkened.
		this.params.dimAmount = 0.0F;
		this.params.alpha = 1.0F;
		// Touching outside the dialog does not close it, so it stays up until code dismisses it.
		setCanceledOnTouchOutside(false);
		getWindow().setAttributes(this.params);
	}

	/**
	 * Sets FLAG_NOT_TOUCH_MODAL so that touches outside the dialog's bounds go to the windows
	 * behind it, and stops dimming them; the focus flags are left unchanged.
	 */
	public final void makeNotFocusable() {
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	/**
	 * Returns this, so a call can be chained straight into show(), as in
	 * loading.setMessage(...).show().
	 */
	public final LoadingDialog setMessage(String message) {
		this.messageView.setText(message);
		return this;
	}
}
