/*
 * Checks a payment order with the server and reports the outcome to an OnCheckPayListener. An
 * empty order is answered at once with code -2 and a localized message. Otherwise the request is
 * sent, and OrderCheckCallback reads the package-private order and listener fields to report the
 * parsed result, or code -1 on failure.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.garlator.sdk.bean.TbOrderInfo;
import com.garlator.sdk.listener.OnCheckPayListener;
import com.garlator.sdk.requests.ConfigRequests;

public final class PayOrderChecker
{
	private Context context;
	String order;
	OnCheckPayListener listener;
	private ConfigRequests requestClient;

	public PayOrderChecker(final Context context, final String order, final OnCheckPayListener listener)
	{
		this.context = context;
		this.order = order;
		this.listener = listener;
		this.requestClient = new ConfigRequests(context);
	}

	public final void checkOrder()
	{
		if (TextUtils.isEmpty(this.order))
		{
			final TbOrderInfo orderInfo = new TbOrderInfo();
			orderInfo.order = this.order;
			orderInfo.code = -2;
			orderInfo.message = ResourceUtil.getString(this.context, "tb_order_num_null");
			this.listener.CheckOrderFinished(orderInfo);
			return;
		}
		final String order = this.order;
		this.requestClient.checkOrder(order, new OrderCheckCallback(this, order));
	}
}
