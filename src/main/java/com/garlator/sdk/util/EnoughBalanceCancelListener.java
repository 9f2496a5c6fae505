/*
 * Click handler for the negative button of the enough-balance dialog: it only reports a user
 * cancel through PayController.notifyCancel.
 */
package com.garlator.sdk.util;

import android.view.View;

// 余额充足点击取消按钮
final class EnoughBalanceCancelListener implements android.view.View.OnClickListener {

	private final PayController payController;

	EnoughBalanceCancelListener(PayController payController) {
		this.payController = payController;
	}

	@Override
	public final void onClick(View v) {
		payController.notifyCancel();
	}

}
