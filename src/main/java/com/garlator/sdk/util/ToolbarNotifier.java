/*
 * Takes a fetched profile and broadcasts its unread count as "msgCount" under the toolbar notify
 * action, so any receiver registered for that action gets the count.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.Intent;

import com.garlator.sdk.bean.DataBean;
import com.garlator.sdk.requests.ProfileListener;

final class ToolbarNotifier implements ProfileListener
{
	final Context context;

	ToolbarNotifier(final Context context)
	{
		this.context = context;
	}

	@Override
	public final void onProfile(final DataBean dData)
	{
		final Intent intent = new Intent("com.garlator.sdk.action.TOOLBAR_NOTIFY");
		intent.putExtra("msgCount", dData.unreadCount);
		this.context.sendBroadcast(intent);
	}
}
