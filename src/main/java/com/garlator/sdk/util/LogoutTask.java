/*
 * Logs out the current session: it records the logout type and, if a user is logged in, clears
 * SessionUser.user and asks the toolbar to refresh.
 */
package com.garlator.sdk.util;

import android.content.Context;

import com.garlator.sdk.configs.SessionUser;

public final class LogoutTask
{
	private Context context;
	private int logoutType;

	public LogoutTask(final Context context, final int logoutType)
	{
		this.context = context;
		this.logoutType = logoutType;
	}

	public final void logout()
	{
		// The logout type is stored even when no user is logged in.
		GameInfoPrefs.setLogoutFlag(this.context, this.logoutType);
        if (SessionUser.user != null)
        {
            // Auto-login is turned off only for logout type 1.
            if (logoutType == 1)
			{
				GameInfoPrefs.setAutoLogin(context, false);
			}
			SessionUser.user = null;
			CommonUtils.requestToolbarNotify(context);
        }
	}
}
