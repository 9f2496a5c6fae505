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
		try
		{
			// Parse failures report code -1, like network errors. An exception thrown by the
			// listener is caught too, and the listener is then called again with code -1.
			final TbOrderInfo tfget = new TbOrderInfo(html);
			tfget.order = this.order;
			this.owner.listener.CheckOrderFinished(tfget);
		}
		catch (final Exception e)
		{
			final TbOrderInfo tfget2 = new TbOrderInfo();
			tfget2.order = this.owner.order;
			tfget2.code = -1;
			this.owner.listener.CheckOrderFinished(tfget2);
		}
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
