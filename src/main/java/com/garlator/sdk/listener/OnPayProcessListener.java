/*
 * Purchase callbacks, each given the order string: success, failure with a code, cancel by the
 * user, and recharge start.
 */
package com.garlator.sdk.listener;

public interface OnPayProcessListener {

	public void onBuyGoodsDidSuccessWithOrder(String order);

	public void onBuyGoodsDidFailedWithOrder(String order, int code);

	public void onBuyGoodsDidCancelByUser(String order);

	public void onBuyGoodsDidStartRechargeWithOrder(String order);

}
