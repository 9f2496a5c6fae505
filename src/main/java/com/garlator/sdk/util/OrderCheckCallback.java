package com.garlator.sdk.util;

import com.garlator.sdk.bean.TbOrderInfo;
import com.garlator.sdk.http.HttpCallback;

/**
 * Reports every outcome as a TbOrderInfo tagged with the order.
 */
final class OrderCheckCallback implements HttpCallback
{
	final String order;
	final PayOrderChecker owner;

	OrderCheckCallback(final PayOrderChecker orderChecker, final String order)
	{
		this.owner = orderChecker;
		this.order = order;
	}

	@Override
	public final void onSuccess(final String response)
	{
		TbOrderInfo orderInfo;
		try
		{
			// Parse failures report code -1, like network errors. The listener is called once,
			// outside the try, so an exception it throws is not taken for a parse failure.
			orderInfo = new TbOrderInfo(response);
			orderInfo.order = this.order;
		}
		catch (final Exception e)
		{
			orderInfo = new TbOrderInfo();
			orderInfo.order = this.owner.order;
			orderInfo.code = -1;
		}
		this.owner.listener.CheckOrderFinished(orderInfo);
	}

	@Override
	public final void onError(final Exception e)
	{
		// Code -1 is shared with parse failures, so callers cannot tell them apart.
		final TbOrderInfo orderInfo = new TbOrderInfo();
		orderInfo.order = this.owner.order;
		orderInfo.code = -1;
		this.owner.listener.CheckOrderFinished(orderInfo);
	}
}
