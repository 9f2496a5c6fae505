/*
 * Wraps one themed Dialog inflated from the tb_alert_dialog layout, resolving the style, layout
 * and view ids by name through ResourceUtil. Setters change the views in place and return this for
 * chaining. show and dismiss act on the same dialog, so one builder can be shown again after a
 * dismiss. build does no work and returns the same object.
 */
package com.garlator.sdk.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlator.sdk.util.ResourceUtil;

/**
 * 提示对话框：标题、内容、确定按钮，取消按钮只在设置后显示
 */
public final class AlertDialogBuilder {
	private Dialog dialog;
	private TextView titleView;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;

	public AlertDialogBuilder(Context context) {
		this.dialog = new Dialog(context, ResourceUtil.getStyleId(context, "tb_base_dialog"));
		View localView = LayoutInflater.from(context).inflate(
				ResourceUtil.getLayoutId(context, "tb_alert_dialog"), null);
		this.titleView = ((TextView) localView.findViewById(ResourceUtil.getViewId(context, "tb_tv_alert_title")));
		this.messageView = ((TextView) localView.findViewById(ResourceUtil.getViewId(context, "tb_tv_alert_message")));
		this.positiveButton = ((Button) localView.findViewById(ResourceUtil.getViewId(context, "tb_bt_alert_pos")));
		this.negativeButton = ((Button) localView.findViewById(ResourceUtil.getViewId(context, "tb_bt_alert_neg")));
		// Installs a ConfirmClickListener with a null inner listener, so the positive button has a
		// handler even before setPositiveButton replaces it with one wrapping the caller's
		// listener.
		this.positiveButton.setOnClickListener(new ConfirmClickListener(this, null));
		this.dialog.setContentView(localView);
	}

	public final AlertDialogBuilder setTitle(String title) {
		this.titleView.setText(title);
		return this;
	}

	public final AlertDialogBuilder setMessage(String message) {
		this.messageView.setText(message);
		return this;
	}

	public final AlertDialogBuilder setPositiveButton(String text, View.OnClickListener listener) {
		this.positiveButton.setText(text);
		this.positiveButton.setOnClickListener(new ConfirmClickListener(this, listener));
		return this;
	}

	public final AlertDialogBuilder setNegativeButton(String text, View.OnClickListener listener) {
		this.negativeButton.setText(text);
		this.negativeButton.setOnClickListener(new CancelClickListener(this, listener));
		// This is the only place the negative button is made visible; without this call it keeps
		// whatever visibility the layout gives it.
		this.negativeButton.setVisibility(View.VISIBLE);
		return this;
	}

	public final AlertDialogBuilder setCancelable(boolean cancelable) {
		this.dialog.setCancelable(cancelable);
		return this;
	}

	public final AlertDialogBuilder build() {
		return this;
	}

	public final void show() {
		this.dialog.show();
	}

	public final void dismiss() {
		// The isShowing check makes dismiss do nothing when the dialog is already closed, so
		// calling it twice does no harm.
		if (this.dialog.isShowing())
			this.dialog.dismiss();
	}
}
