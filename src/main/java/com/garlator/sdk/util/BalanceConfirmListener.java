/*
 * Handles the positive button of the low-balance dialog built by BalanceQueryCallback. It picks
 * the next payment step from the flags in the queried AccountInfo.
 */
package com.garlator.sdk.util;

import android.os.Handler;
import android.view.View;

import com.garlator.sdk.bean.AccountInfo;

// 余额不足点击确定按钮
final class BalanceConfirmListener implements android.view.View.OnClickListener {

	private final PayController payController;
	private final AccountInfo balanceResult;

	BalanceConfirmListener(PayController payController, AccountInfo balanceResult) {
		this.payController = payController;
		this.balanceResult = balanceResult;
	}

	@Override
	public final void onClick(View v) {
		// When isPwd is "1", a pay password is required. hasPwd "1" opens the password dialog,
		// whose success callback later recharges or pays. Otherwise a prompt to set a password is
		// posted after 200 ms.
		if (balanceResult.isPwd.equals("1")) {
			// 已经设置过安全密码
			if (balanceResult.hasPwd.equals("1")) {
				SdkLog.log("securityPassDialog.show");
				payController.securityPassDialog.show();
			}
			// 没有设置安全密码
			else {
				new Handler().postDelayed(new SecurityPassDelayTask(payController), 200);

			}
		} else {
			// With no password gate, the controller's insufficientBalance flag, written by the
			// query callback, chooses between recharging and paying from balance.
			if (payController.insufficientBalance) {
				payController.startRecharge();
			} else {
				payController.payFromBalance();
			}
		}
	}

}
