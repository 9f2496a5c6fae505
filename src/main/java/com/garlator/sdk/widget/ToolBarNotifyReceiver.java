/*
 * Updates the floating toolbar's badges from a broadcast carrying a message count. Broadcasts with
 * any other action are ignored.
 */
package com.garlator.sdk.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ToolBarNotifyReceiver extends BroadcastReceiver {
	final TbFloatToolBar toolBar;

	ToolBarNotifyReceiver(TbFloatToolBar toolBar) {
		this.toolBar = toolBar;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.garlator.sdk.action.TOOLBAR_NOTIFY")) {
			// A missing extra reads as 0, so it hides the badge the same way an explicit zero
			// does.
			int num = intent.getIntExtra("msgCount", 0);
			if (num > 0) {
				// A positive count is shown on both the SMS badge and the icon badge.
				this.toolBar.showSmsBadge(num);
				this.toolBar.showIconBadge(num);
			} else {
				this.toolBar.hideBadge();
			}
		}
	}
}
