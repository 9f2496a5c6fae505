/*
 * Runnable posted by the confirm listeners when the account needs a pay password but has none set.
 * It shows a notice whose only button opens the set-password screen through CodePassOpener.
 */
package com.garlator.sdk.util;

import com.garlator.sdk.widget.AlertDialogBuilder;

// 未设置支付安全密码
final class SecurityPassDelayTask implements Runnable {

	private final PayController payController;

	SecurityPassDelayTask(PayController payController) {
		this.payController = payController;
	}

	@Override
	public final void run() {
		SdkLog.log("showSetPassDialog");
		// The dialog is marked non-cancelable and has a single button whose handler calls no
		// listener method.
		new AlertDialogBuilder(payController.activity)
				.setTitle(ResourceUtil.getString(payController.activity, "tb_base_tip"))
				.setCancelable(false)
				.setPositiveButton(
						ResourceUtil.getString(payController.activity, "tb_base_tip_ok"),
						new CodePassOpener(payController))
				.setMessage(
						ResourceUtil.getString(payController.activity, "tb_pass_security_tip"))
				.show();
	}

}
