/*
 * Builds every server address the SDK calls and the signed query used for payment requests. Base
 * addresses come from an AppConfig decrypted from GameInfoPrefs on first use and cached in the
 * static serverConfig; each public getter appends an api path and a fixed mode query to one of
 * three bases. buildSignedUrl assembles device, user and order fields into one string, turns it
 * into a key and a sign, and attaches both to a path under the 3.0 pay base.
 */
package com.garlator.sdk.configs;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.garlator.sdk.bean.AppConfig;
import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.NetworkUtils;
import com.garlator.sdk.util.SdkLog;

import java.net.URLEncoder;

public final class UrlConfig {
	/**
	 * Null until loadServerConfig succeeds; public, so other code can read or replace it, which
	 * changes every URL built afterwards.
	 */
	public static AppConfig serverConfig = null;
	private static String version;
	private static String deviceVersion;
	private static UrlConfig instance;

	private UrlConfig() {
	}

	public static synchronized UrlConfig getInstance() {
		if (instance == null) {
			instance = new UrlConfig();
		}
		return instance;
	}

	private static void loadServerConfig(Context context) {
		try {
			// Decryption runs only once; if it throws, the exception is printed, serverConfig
			// stays null and the next URL request retries.
			if (serverConfig == null) {
				serverConfig = new AppConfig(CryptoUtil.decryptDes(GameInfoPrefs.getConfigure(context)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final synchronized String getVersion(Context context) {

		// Caches only a non-empty result in the static field, so an empty read is retried on the
		// next call; index 0 feeds ver and index 1, in getDeviceVersion, feeds dver.
		if (TextUtils.isEmpty(version)) {
			version = DeviceInfo.getVersionData(context, 0);
		}
		return version;
	}

	private synchronized String getDeviceVersion(Context context) {
		if (TextUtils.isEmpty(deviceVersion)) {
			deviceVersion = DeviceInfo.getVersionData(context, 1);
		}
		return deviceVersion;
	}

	/**
	 * 获得account.ashx地址
	 * 
	 * @param context
	 * @return
	 */
	private static String getAccountUrl(Context context) {
		loadServerConfig(context);
		
		// No slash is inserted, so accountBaseUrl must already end with one; the same holds for
		// sdkBaseUrl in getSdkUrl and getMessageUrl.
		return serverConfig.accountBaseUrl + "api/account.ashx";
	}

	/**
	 * 获得sdk 3.0地址
	 * 
	 * @param context
	 * @return
	 */
	private static String getApi3Url(Context context) {
		loadServerConfig(context);

		// Adds a slash only when missing: a base of "x/pay" and one of "x/pay/" both give
		// "x/pay/3.0/".
		if (serverConfig.payBaseUrl.endsWith("/")) {
			return serverConfig.payBaseUrl + "3.0/";
		}
		return serverConfig.payBaseUrl + "/3.0/";
	}

	/**
	 * 获得SDK地址
	 * 
	 * @param context
	 * @return
	 */
	private static String getSdkUrl(Context context) {
		loadServerConfig(context);

		return serverConfig.sdkBaseUrl + "api/Sdk4.ashx";
	}
	
	private static String getMessageUrl(Context context)
	{
		loadServerConfig(context);
		
		return serverConfig.sdkBaseUrl + "api/message.ashx";
	}

	/**
	 * Each getter below is the account, sdk or message address plus a fixed mode query; the
	 * getters differ only in that code.
	 */
	public static String getBindUrl(Context context) {
		return getAccountUrl(context) + "?mode=10";
	}

	public static String getOrderUrl(Context context) {

		return getAccountUrl(context) + "?mode=32";
	}

	public static String getRegisterUrl(Context context) {
		return getAccountUrl(context) + "?mode=05";
	}

	public static String getBindPhoneUrl(Context context) {
		return getAccountUrl(context) + "?mode=61";
	}

	public static String getPasswordLoginUrl(Context context) {
		return getAccountUrl(context) + "?mode=31";
	}

	public static String getSmsCodeUrl(Context context) {
		return getAccountUrl(context) + "?mode=21";
	}

	public static String getVerifyUrl(Context context) {
		return getAccountUrl(context) + "?mode=71";
	}

	public static String getModifyPwdUrl(Context context) {
		return getAccountUrl(context) + "?mode=22";
	}

	public static String getUnbindUrl(Context context) {
		return getAccountUrl(context) + "?mode=23";
	}

	public static String getChangeInfoUrl(Context context) {
		return getAccountUrl(context) + "?mode=25";
	}

	public static String getSdkInitUrl(Context context) {
		return getSdkUrl(context) + "?mode=01";
	}

	public static String getSdkCheckUrl(Context context) {
		return getSdkUrl(context) + "?mode=02";
	}
	
	public static String getThirdPartyLoginUrl(Context context) {
		return getAccountUrl(context) + "?mode=81";
	}
	
	public static String getMessageListUrl(Context context)
	{
		return getMessageUrl(context) + "?mode=12";
	}

	public static String getLoginHistoryUrl(Context context) {
		return getAccountUrl(context) + "?mode=41";
	}

	public static String getTokenLoginUrl(Context context) {
		return getAccountUrl(context) + "?mode=33";
	}

	public static String getMobileRegisterUrl(Context context) {
		return getAccountUrl(context) + "?mode=06";
	}

	public static String getDeleteHistoryUrl(Context context) {
		return getAccountUrl(context) + "?mode=42";
	}

	public static String getSuggestedNameUrl(Context context) {
		return getAccountUrl(context) + "?mode=07";
	}

	public static String getPayPasswordUrl(Context context) {
		return getAccountUrl(context) + "?mode=51";
	}

	private String buildPayParams(Context context, UserDetail user,
			TbPayInfo info) {
		try {
			StringBuffer paramBff = new StringBuffer();
			// Keys are appended in a fixed order, and this exact string is what gets encrypted and
			// signed, so reordering changes both key and sign.
			paramBff.append("gid=").append(GameInfoPrefs.getAppId(context));
			// A null user or info still yields every key, with an empty value or 0 in its place.
			paramBff.append("&uid=").append(user != null ? user.id : "");
			paramBff.append("&username=").append(
					user != null ? user.name : "");
			paramBff.append("&email=").append(
					user != null ? user.account : "");
			paramBff.append("&order=").append(
					info != null ? info.getSerial() : 0);
			paramBff.append("&des=").append(
					info != null ? info.getPayDescription() : "");
			paramBff.append("&bank=0");
			paramBff.append("&amount=").append(
					info != null ? info.getNeedPayRMB() : 0);
			paramBff.append("&osType=").append(
					Build.MODEL.replaceAll(" ", ""));
			paramBff.append("&osVer=").append(Build.VERSION.RELEASE);
			paramBff.append("&ver=").append(getVersion(context));
			paramBff.append("&dver=").append(getDeviceVersion(context));
			paramBff.append("&udid=").append(DeviceInfo.getUdid(context));
			// Falls back to "tongbu" when DeviceInfo returns an empty channel; getChannel is
			// called twice.
			paramBff.append("&channel=").append(TextUtils.isEmpty(DeviceInfo.getChannel(context)) ? "tongbu" : DeviceInfo.getChannel(context));
			
			paramBff.append("&paydes=").append(
					info != null ? info.getPayDescription() : "");
			paramBff.append("&debug=").append(0
					);
			paramBff.append("&timestamp=").append(
					String.valueOf(System.currentTimeMillis() / 1000));
			paramBff.append("&platform=").append("android");
			
			// sms is 1 when TelephonyManager reports a non-empty SIM operator code, else 0.
			TelephonyManager mTelephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			String sim = mTelephonyManager.getSimOperator();
			paramBff.append("&sms=").append(!TextUtils.isEmpty(sim)? 1 : 0);
			
			// ext贴上参数
			paramBff.append("&ext=").append(Build.MODEL.replaceAll(" ", ""))
					.append(";;;").append(DeviceInfo.getVersionCode(context, context.getPackageName())).append(";;;")
					.append(DeviceInfo.getAndroidId(context)) // androidId
					.append(";;;")
					.append(NetworkUtils.getNetworkType(context) == 4 ? 1 : 0)
					.append(";;;").append(0)
					.append(";;;").append(context.getPackageName()).append(";;;")
					.append(0)
					.append(";;;")							
					.append(DeviceInfo.getUdid(context)) // deviceid2
					.append(";;;").append(com.ta.utdid2.device.UTDevice.getUtdid(context))
					.append(";;;").append(0);
			// The ext value packs ten fields joined by ";;;"; its fourth field is 1 only when
			// NetworkUtils reports type 4. Values are appended without URL encoding because the
			// string is only used as encryption input.
			return paramBff.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public final String buildSignedUrl(Context context, UserDetail user,
			TbPayInfo info, String path) {
		try {
			String paramsSB = buildPayParams(context, user, info); // 基础参数
			SdkLog.log("base:" + paramsSB);

			// The key is CryptoUtil.encryptDesBase64 of the parameter string, and the sign is
			// CryptoUtil.md5 of that key followed by the text from reverseAndDecode.
			String key = CryptoUtil.encryptDesBase64(paramsSB);
			String sign = CryptoUtil.md5(key
					+ CryptoUtil
							.reverseAndDecode("121 801 711 89 301 011 111 611 34"));

			// A path that already has a query gets &key, otherwise ?key: "pay.ashx" gives
			// ".../3.0/pay.ashx?key=..." while "pay.ashx?mode=1" gives "...&key=...".
			if (path.contains("?")) {
				return UrlConfig.getApi3Url(context) + path + "&key="
						+ URLEncoder.encode(key, "utf-8") + "&sign=" + sign;
			}
			return UrlConfig.getApi3Url(context) + path + "?key="
					+ URLEncoder.encode(key, "utf-8") + "&sign=" + sign;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
