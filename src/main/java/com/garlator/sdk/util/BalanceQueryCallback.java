/*
 * Handles the reply to the balance query started by PayController.startPay. It parses the reply
 * into AccountInfo and compares the balance with the amount due. It records the outcome in the
 * controller's insufficientBalance flag and shows a confirm dialog whose buttons continue or
 * cancel the flow. A parse or dialog failure, like a transport error, ends the order with code
 * 1001.
 */
package com.garlator.sdk.util;

import com.garlator.sdk.bean.AccountInfo;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.widget.AlertDialogBuilder;

/**
 * 用户余额查询返回
 *
 */
final class BalanceQueryCallback implements HttpCallback {

	private final PayController payController;

	BalanceQueryCallback(PayController payController) {
		this.payController = payController;
	}

	@Override
	public final void onSuccess(String response) {
        SdkLog.log("response:" + response);

		// The loading dialog shown by startPay is dismissed first, so it closes on both the
		// success path and the parse-failure path.
		payController.loadingDialog.dismiss();
		try {
			// 余额结果
			AccountInfo balanceResult = new AccountInfo(response);

			// 余额充足
			if (balanceResult.balance >= payController.payInfo.getNeedPayRMB()) {
				// Kept on the controller because the confirm listener and the password dialog
				// callback read it later to choose between paying and recharging.
				payController.insufficientBalance = false;

				// The message shows the amount due multiplied by 10; for example, a due amount of
				// 6 is formatted as 60.
				new AlertDialogBuilder(payController.activity)
						.setTitle(ResourceUtil.getString(payController.activity, "tb_base_tip"))
						.setCancelable(true)
						.setNegativeButton(
								ResourceUtil.getString(payController.activity, "tb_base_tip_n"),
								new EnoughBalanceCancelListener(payController))
						.setPositiveButton(
								ResourceUtil.getString(payController.activity, "tb_base_tip_y"),
								new EnoughBalanceConfirmListener(payController, balanceResult))
						.setMessage(
								String.format(
										ResourceUtil.getString(payController.activity,
												"tb_pay_balance_enough"), (payController.payInfo
												.getNeedPayRMB() * 10)))
						.show();

			}

			// 余额不足
			else {
				// In this branch the message is the tip text from the server reply, shown as
				// received.
				payController.insufficientBalance = true;

				new AlertDialogBuilder(payController.activity)
						.setTitle(ResourceUtil.getString(payController.activity, "tb_base_tip"))
						.setCancelable(true)
						.setNegativeButton(
								ResourceUtil.getString(payController.activity, "tb_base_tip_n"),
								new BalanceCancelListener(payController))
						.setPositiveButton(
								ResourceUtil.getString(payController.activity, "tb_base_tip_y"),
								new BalanceConfirmListener(payController, balanceResult))
						.setMessage(balanceResult.tip).show();
			}
		} catch (Exception e) {
			if (payController.listener != null) {
				payController.listener.onBuyGoodsDidFailedWithOrder(payController.payInfo.getSerial(),
						1001);
			}
		}
	}

	@Override
	public final void onError(Exception e) {
		payController.loadingDialog.dismiss();
		if (payController.listener != null) {
			payController.listener
					.onBuyGoodsDidFailedWithOrder(payController.payInfo.getSerial(),
							1001);
		}
	}

}
