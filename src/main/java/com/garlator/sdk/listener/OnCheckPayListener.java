/*
 * Callback that receives the order result when an order check finishes.
 */
package com.garlator.sdk.listener;

import com.garlator.sdk.bean.TbOrderInfo;

public interface OnCheckPayListener {

	public void CheckOrderFinished(TbOrderInfo orderInfo);

}
