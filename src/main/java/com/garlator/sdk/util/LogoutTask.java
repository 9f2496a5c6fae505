package com.garlator.sdk.util;

import android.content.Context;

import com.garlator.sdk.configs.SessionUser;

public final class LogoutTask
{
	private Context context;
	private int loginType;

	public LogoutTask(final Context context, final int loginType)
	{
		this.context = context;
		this.loginType = loginType;
	}

	public final void logout()
	{
		// The logout flag is stored even when no user is signed in.
		GameInfoPrefs.setLogoutFlag(this.context, this.loginType);
        if (SessionUser.user != null)
        {
            // Auto-login is turned off only for login type 1.
            if (loginType == 1)
			{
				GameInfoPrefs.setAutoLogin(context, false);
			}
			SessionUser.user = null;
			// The toolbar is refreshed only when a session was actually cleared.
			CommonUtils.requestToolbarNotify(context);
        }
	}
}
