/*
 * Handles the reply to the balance payment sent by PayController.payFromBalance and reports the
 * order outcome to the controller's listener. A result of "1" reports success. Any other result,
 * or a reply that fails to parse, reports code 1004; a transport error reports 1003.
 */
package com.garlator.sdk.util;

import com.garlator.sdk.bean.PayResult;
import com.garlator.sdk.http.HttpCallback;

/**
 * 余额支付返回
 */
final class PayBalanceCallback implements HttpCallback {

	private final PayController payController;

	PayBalanceCallback(PayController payController) {
		this.payController = payController;
	}

	@Override
	public final void onSuccess(String response) {
		try {
            SdkLog.log("response:" + response);

			PayResult payResult = new PayResult(response);
			// 支付成功
			if (payResult.result.equals("1")) {
				if (payController.listener != null) {
					payController.listener.onBuyGoodsDidSuccessWithOrder(payController.payInfo.getSerial());
				}
			}
			// 支付失败
			else {
				if (payController.listener != null) {
					payController.listener.onBuyGoodsDidFailedWithOrder(payController.payInfo.getSerial(),
							1004);
				}
			}
		} catch (Exception e) {
			if (payController.listener != null) {
				payController.listener.onBuyGoodsDidFailedWithOrder(payController.payInfo.getSerial(),
						1004);
			}
		}
	}

	@Override
	public final void onError(Exception e) {
		if (payController.listener != null) {
			payController.listener.onBuyGoodsDidFailedWithOrder(payController.payInfo.getSerial(),
					1003);
		}
	}

}
