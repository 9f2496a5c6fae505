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
	public final void onSuccess(final String html)
	{
		TbOrderInfo tfget;
		try
		{
			// Parse failures report code -1, like network errors. The listener is called once,
			// outside the try, so an exception it throws is not taken for a parse failure.
			tfget = new TbOrderInfo(html);
			tfget.order = this.order;
		}
		catch (final Exception e)
		{
			tfget = new TbOrderInfo();
			tfget.order = this.owner.order;
			tfget.code = -1;
		}
		this.owner.listener.CheckOrderFinished(tfget);
	}

	@Override
	public final void onError(final Exception e)
	{
		// Code -1 is shared with parse failures, so callers cannot tell them apart.
		final TbOrderInfo tfget = new TbOrderInfo();
		tfget.order = this.owner.order;
		tfget.code = -1;
		this.owner.listener.CheckOrderFinished(tfget);
	}
}
