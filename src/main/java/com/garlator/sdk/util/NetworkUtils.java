/*
 * Classifies the active connection as a code: 0 for none and 4 for Wi-Fi. Mobile data gives 1 when
 * a default proxy host is set, 3 for the 3G-class and LTE types listed, and 2 for any other radio
 * type. isNetworkConnected is true for any nonzero code.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public final class NetworkUtils
{
	public static int getNetworkType(final Context context)
	{
		int value = 0;
		final ConnectivityManager cmg = (ConnectivityManager) context.getSystemService("connectivity");
		final NetworkInfo netinfo = cmg.getActiveNetworkInfo();
		// A connected network of any other type name keeps code 0, so isNetworkConnected reports
		// false for it.
		if (netinfo != null && netinfo.isConnected())
		{
			final String type = netinfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI"))
			{
				value = 4;
			}
			else if (type.equalsIgnoreCase("MOBILE"))
			{
				final String ip = Proxy.getDefaultHost();
				// For example, mobile data on LTE with no proxy host gives 3, and the same on EDGE
				// gives 2.
				if (TextUtils.isEmpty(ip))
				{
					final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
					boolean isFast = false;
					switch (telephonyManager.getNetworkType())
					{
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
							isFast = false;
							break;
							
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
							isFast = false;
							break;
							
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_UMTS:
							isFast = true;
							break;
							
						case TelephonyManager.NETWORK_TYPE_LTE:
							isFast = true;
							break;
							
						default:
							isFast = false;
							break;
					}
					value = (isFast ? 3 : 2);
				}
				else
				{
					value = 1;
				}
			}
		}
		return value;
	}

	public static boolean isNetworkConnected(final Context context)
	{
		return getNetworkType(context) != 0;
	}
}
