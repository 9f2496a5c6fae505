/*
 * Holds one process-wide listener per SDK event and forwards each event to it. The login and
 * leave-platform listeners are public fields assigned directly, while the other two go through
 * setters. A new assignment replaces the old listener, and each notify method does nothing while
 * its listener is null.
 */
package com.garlator.sdk.util;

import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.listener.OnInitFinishedListener;
import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.listener.OnLoginFinishedListener;
import com.garlator.sdk.listener.OnSwitchAccountListener;

public final class CallbackRegistry
{
	public static OnLeavePlatformListener leavePlatformListener;
	public static OnLoginFinishedListener loginListener;
	private static OnSwitchAccountListener switchAccountListener;
	private static OnInitFinishedListener initListener;

	public static void setSwitchAccountListener(final OnSwitchAccountListener listener)
	{
		CallbackRegistry.switchAccountListener = listener;
	}

	public static void setInitFinishedListener(final OnInitFinishedListener listener)
	{
		CallbackRegistry.initListener = listener;
	}

	public static void notifyLeaveFinished(final int code, final String mes)
	{
		if (CallbackRegistry.leavePlatformListener != null)
		{
			CallbackRegistry.leavePlatformListener.onLeaveFinished(code, mes);
		}
	}

	/**
	 * Only this notifier is synchronized on the class, so concurrent login results reach the
	 * listener one at a time.
	 */
	public synchronized static void notifyLoginFinished(final boolean success, final TbUser user)
	{
		if (CallbackRegistry.loginListener != null)
		{
			CallbackRegistry.loginListener.onLoginFinished(success, user);
		}
	}

	public static void notifySwitchAccountFinished(final int code, final TbUser user)
	{
		if (CallbackRegistry.switchAccountListener != null)
		{
			CallbackRegistry.switchAccountListener.onSwitchAccountFinished(code, user);
		}
	}

	public static void notifyInitFinished(final int code)
	{
		if (CallbackRegistry.initListener != null)
		{
			CallbackRegistry.initListener.onInitFinished(code);
		}
	}
}
