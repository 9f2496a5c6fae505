/*
 * Click handler for the negative button of the low-balance dialog: it only reports a user cancel
 * through the shared PayController.
 */
package com.garlator.sdk.util;

import android.view.View;

// 余额不足点击取消按钮
final class BalanceCancelListener implements android.view.View.OnClickListener {

	private final PayController payController;

	BalanceCancelListener(PayController payController) {
		this.payController = payController;
	}

	@Override
	public final void onClick(View v) {
		payController.notifyCancel();
	}

}
