/*
 * Handles the confirm button of PayPasswordDialog: it checks the typed password, shows the loading
 * dialog and submits the password for checking. The answer arrives in PayVerifyCallback, which
 * later closes the loading dialog.
 */
package com.garlator.sdk.widget;

import android.view.View;

import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.ResourceUtil;

final class PayConfirmClickListener implements View.OnClickListener {
	final PayPasswordDialog dialog;

	PayConfirmClickListener(PayPasswordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		String strPassword = this.dialog.passwordView.getPassword();
		// Only a six-character password is sent; anything else shows a toast and leaves the dialog
		// as it is.
		if (strPassword.length() != 6) {
			this.dialog
					.showToast(ResourceUtil.getString(this.dialog.context,
							"tb_security_pass_fail_length"));
			return;
		}

		this.dialog.loading.setMessage("正在验证支付密码").show();

		// Only the MD5 hash of the password is passed, together with the dialog's token.
		this.dialog.userRequests.submitPayPassword(CryptoUtil.md5(strPassword),
				this.dialog.token, "2", new PayVerifyCallback(this.dialog));
	}
}
