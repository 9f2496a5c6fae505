/*
 * Reads device and package facts from Android services: a cached device id, the Wi-Fi MAC address
 * and the Android id. It also reads a package's version code and signing hash, a channel value
 * from manifest meta-data, and one line of a bundled raw text resource. Lookups catch their errors
 * and return a fallback such as 0, "0" or an empty string instead of throwing.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class DeviceInfo
{
	public static String getUdid(final Context context)
	{
		String uid = GameInfoPrefs.getUdid(context);
		// The id is computed once and stored through GameInfoPrefs, so later calls return the same
		// value even if the parts below change.
		if (TextUtils.isEmpty(uid))
		{
			final String deviceId = getAndroidId(context);
			final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
			String id = null;
			try
			{
				id = telephonyManager.getDeviceId();
			}
			catch (final SecurityException e)
			{
				// From API 29 a normal app may not read the device id: it counts as a null part.
			}
			final String macAddress = getWifiMacAddress(context);
			// String concatenation turns a null part into the text "null", so the hash is still
			// built when some parts are unavailable.
			uid = CryptoUtil.md5(deviceId + id + macAddress);
			GameInfoPrefs.setUdid(context, uid);
		}
		return uid;
	}

	public static String getWifiMacAddress(final Context context)
	{
		try
		{
			final WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
			// Any failure here, such as a missing service, returns an empty string.
			return wifiManager.getConnectionInfo().getMacAddress();
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public static String getAndroidId(final Context context)
	{
		return Settings.Secure.getString(context.getContentResolver(), "android_id");
	}

	public static int getVersionCode(final Context context, final String pkgName)
	{
		int version = 0;
		try
		{
			if (!TextUtils.isEmpty(pkgName))
			{
				final PackageInfo commonInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
				version = commonInfo.versionCode;
			}
		}
		catch (final Exception e)
		{
		}
		return version;
	}

	public static String getChannel(final Context context)
	{
		String metaData = "";
		try
		{
			final PackageManager pm = context.getPackageManager();
			final ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A missing key gives null, which + "" turns into the text "null". A manifest with no
			// meta-data at all throws here and leaves the empty string.
			metaData = applicationInfo.metaData.get("TONGBU_CHANNEL") + "";
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		return metaData;
	}

	public static String getSignature(final Context context, final String pkgName)
	{
		String sign = "";
		PackageInfo info = null;
		final PackageManager pm = context.getPackageManager();
		try
		{
			// When the package is not found, info stays null and the result is "".
			info = pm.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		if (info != null)
		{
			final Signature[] signatures = info.signatures;
			sign = CryptoUtil.md5(signatures[0].toString());
		}
		return sign;
	}

	public static String getVersionData(final Context context, final int type)
	{
		InputStream inputStream = null;
		try
		{
			// getIdentifier returns 0 when there is no ver_data resource, which makes
			// openRawResource throw and the method return "0".
			inputStream = context.getResources().openRawResource(context.getResources().getIdentifier("ver_data", "raw", context.getPackageName()));
			final List lines = readLines(new InputStreamReader(inputStream, Charset.defaultCharset()));
			if (lines.size() <= 0)
			{
				return "0";
			}
			// type is a zero-based line index; an index past the last line throws and also yields
			// "0".
			return (String) lines.get(type);
		}
		catch (final Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			closeQuietly(inputStream);
		}
		return "0";
	}

	private static List readLines(final Reader input) throws IOException
	{
		// This does not close the reader; the caller closes the underlying stream.
		final BufferedReader reader = (input instanceof BufferedReader) ? ((BufferedReader) input) : new BufferedReader(input);
		final List list = new ArrayList();
		for (String line = reader.readLine(); line != null; line = reader.readLine())
		{
			list.add(line);
		}
		return list;
	}

	private static void closeQuietly(final InputStream input)
	{
		try
		{
			if (input != null)
			{
				input.close();
			}
		}
		catch (final IOException io)
		{
		}
	}
}
