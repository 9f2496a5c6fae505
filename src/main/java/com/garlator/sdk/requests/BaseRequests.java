/*
 * Holds the Context that every request type reads, and supplies the shared plumbing for them. The
 * static get and post wrappers initialize HttpClient before each call. buildSignedUrl gathers
 * device, app and session fields into one JSON object, encrypts it with CryptoUtil, and appends it
 * with an MD5 signature as query parameters. Subclasses build an endpoint URL, pass it through
 * buildSignedUrl, and hand the result to get or post with a callback that decodes the reply.
 */
package com.garlator.sdk.requests;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.CryptoUtil;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.util.SdkLog;

import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseRequests {

	protected Context context;

	public BaseRequests(Context context) {
		this.context = context;
	}

	/**
	 * HttpClient.init() runs before every request, so callers need no setup step of their own.
	 */
	protected static void get(String url, HttpCallback callback) {
		HttpClient.init();
		HttpClient.request(HttpMethod.GET, url, null, callback);
	}

	protected static void post(String url, Map params, HttpCallback callback) {
		HttpClient.init();
		HttpClient.request(HttpMethod.POST, url, params, callback);
	}

	/**
	 * Appends the encrypted device and session parameters and their signature to the url.
	 */
	public final String buildSignedUrl(String url) throws JSONException {
		// Every field is read fresh on each call, so timestamp and uid reflect the moment the URL
		// is built.
		JSONObject p = new JSONObject();
		p.putOpt("isDebug", GameInfoPrefs.isDebug(context) ? "1" : "0");
		p.putOpt("DLLVer", "0");
		p.putOpt("sku", context.getPackageName());
		p.putOpt("UUID", DeviceInfo.getUdid(context));
		p.putOpt("source", "1005");
		p.putOpt("sn", DeviceInfo.getUdid(context));
		p.putOpt("appVer", String.valueOf(DeviceInfo.getVersionCode(context,
				context.getPackageName())));
		// Falls back to "sdkvendor" when getChannel returns null or empty; otherwise getChannel is
		// called a second time for the value.
		p.putOpt("channel",
				TextUtils.isEmpty(DeviceInfo.getChannel(context)) ? "sdkvendor" : DeviceInfo
						.getChannel(context));
		p.putOpt("isbreak", "0");
		p.putOpt("IDFV", DeviceInfo.getUdid(context));
		// lan is the integer 0 when the default language is "zh" and 1 for any other, while lanStr
		// carries the raw language code.
		p.putOpt("lan", Locale.getDefault().getLanguage().equals("zh") ? 0 : 1);
		p.putOpt("SDKVer", UrlConfig.getInstance().getVersion(context));
		p.putOpt("tn", GameInfoPrefs.getTn(context));
		p.putOpt("mac", DeviceInfo.getWifiMacAddress(context));
		// uid is "0" until SessionUser.user is set.
		p.putOpt("uid", SessionUser.user == null ? "0" : SessionUser.user.id);
		p.putOpt("lanStr", Locale.getDefault().getLanguage());
		p.putOpt("IDFA", com.ta.utdid2.device.UTDevice.getUtdid(context));
		p.putOpt("OpenUDID", com.ta.utdid2.device.UTDevice.getUtdid(context));
		p.putOpt("timestamp", String.valueOf(System.currentTimeMillis()));
		p.putOpt("gid", GameInfoPrefs.getAppId(context));
		p.putOpt("platform", Build.CPU_ABI);
		p.putOpt("sysVer", Build.VERSION.RELEASE);
		p.putOpt("netStats", "1");
		p.putOpt("type", "0");
		SdkLog.log("object:" + p.toString());
		String key = CryptoUtil.encryptDesHex(p.toString());
		// The signature is computed over the encrypted hex text, not over the plain JSON.
		String postsign = CryptoUtil.md5Sign(key);
		StringBuilder builder = new StringBuilder().append(url);
		// The url is extended with "&key=", so it must already hold a "?" query part; key and sign
		// are appended as they are.
		builder = builder.append("&key=").append(key);
		builder = builder.append("&sign=").append(postsign);
		return builder.toString();
	}
}
