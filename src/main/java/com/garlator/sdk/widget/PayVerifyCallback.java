package com.garlator.sdk.widget;

import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.util.ResourceUtil;

/**
 * Handles the server's answer to the password submission. On any answer it closes the loading
 * dialog and shows the server's message.
 */
final class PayVerifyCallback implements RequestListener {
	final PayPasswordDialog dialog;

	PayVerifyCallback(PayPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onSuccess(UserDetail detail) {
		this.dialog.loading.dismiss();

		this.dialog.showToast(detail.des);

		// Code 1 means the password was accepted; any other code clears the grid so the user can
		// type it again, and the dialog stays open.
		if (1 == detail.code) {
			if (this.dialog.callback != null) {
				this.dialog.callback.onPaySuccess();
			}
			this.dialog.dismiss();
		} else {
			this.dialog.passwordView.clearPassword();
		}
	}

	@Override
	public final void onFailure() {
		// On a network failure the typed password and the dialog are both kept, and only an error
		// toast is shown.
		this.dialog.loading.dismiss();

		this.dialog.showToast(ResourceUtil.getString(this.dialog.context,
				"tb_base_net_error"));
	}
}
