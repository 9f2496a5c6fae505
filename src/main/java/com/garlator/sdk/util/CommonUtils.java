/*
 * Shared helpers: converting dip to pixels, copying a UserDetail into a TbUser, and opening the
 * main or login screen depending on whether a session user exists. They also name a download from
 * its URL and read URL query and fragment parameters into a Bundle.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.requests.ProfileRequests;
import com.garlator.sdk.ui.TbMainActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.UUID;

public final class CommonUtils
{
	public static int dipToPx(final Context context, final float dip)
	{
		// Adding 0.5 before truncation rounds to the nearest pixel; e.g. 3 dip at density 1.5 is
		// 4.5, which gives 5 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static TbUser toTbUser(final UserDetail userDetail)
	{
		TbUser tUser = null;
		if (userDetail != null)
		{
			tUser = new TbUser();
			tUser.account = userDetail.account;
			tUser.name = userDetail.name;
			tUser.uid = userDetail.id;
			tUser.session = userDetail.sessionKey;
		}
		return tUser;
	}

	public static void requestToolbarNotify(final Context context)
	{
		new ProfileRequests(context).fetchProfile(new ToolbarNotifier(context));
	}

	public static void startMainOrLogin(final Context context, final int position)
	{
		try
		{
			Intent intent;
			final UserDetail userDetail = SessionUser.user;
			if (userDetail != null)
			{
				intent = new Intent(context, TbMainActivity.class);
				intent.putExtra("userInfo", userDetail);
			}
			else
			{
				intent = new Intent(context, TbAccountLoginActivity.class);
				intent.putExtra("isAutoLogin", true);
			}
			// NEW_TASK allows the activity to start from a non-Activity context; any failure is
			// printed and swallowed.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("position", position);
			intent.putExtra("url", (String) null);
			context.startActivity(intent);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
	}

    public static String getFileNameFromUrl(String url)
    {
        String fileName;
        int index = url.lastIndexOf('?');
        if (index > 1)
        {
            fileName = url.substring(url.lastIndexOf('/', index) + 1, index);
        }
        else
        {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }
        if (fileName == null || "".equals(fileName.trim()))
        {
            fileName = UUID.randomUUID() + ".apk";
        }
        return fileName;
    }

	public static Bundle parseUrlToBundle(String url)
	{
		// java.net.URL rejects unknown schemes, so every "weiboconnect" becomes "http" first.
		// Fragment pairs are merged after query pairs and win on equal keys, and a malformed URL
		// yields an empty Bundle.
		url = url.replace("weiboconnect", "http");
		try
		{
			URL parser = new URL(url);
			Bundle args = parseQueryToBundle(parser.getQuery());
			args.putAll(parseQueryToBundle(parser.getRef()));
			return args;
		}
		catch (MalformedURLException e)
		{
			return new Bundle();
		}
	}

	private static Bundle parseQueryToBundle(String query)
	{
		Bundle bundle = new Bundle();
		if (query != null)
		{
			for (String param : query.split("&"))
			{
				// A pair with no nonempty value, such as "a" or "a=", splits into one element and
				// is skipped. For "a=b=c" only "b" is kept, and a repeated key keeps its last
				// value.
				String []values = param.split("=");
				if (values.length > 1)
				{
					try
					{
						String key = URLDecoder.decode(values[0], "UTF-8");
						String value = URLDecoder.decode(values[1], "UTF-8");
						bundle.putString(key, value);
					}
					catch (UnsupportedEncodingException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return bundle;
	}

}
