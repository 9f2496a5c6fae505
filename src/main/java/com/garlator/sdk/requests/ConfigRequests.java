/*
 * Issues configuration requests. fetchAppInfo sends a GET to the signed init URL and decrypts the
 * reply through ConfigCallback. checkOrder sends a POST with an encrypted, signed body to the
 * signed check URL and logs the decrypted reply through LoggingCallback. Errors while building
 * either request go straight to the callback's onError.
 */
package com.garlator.sdk.requests;

import android.content.Context;

import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.CryptoUtil;

import java.util.HashMap;

import org.json.JSONObject;

public final class ConfigRequests extends BaseRequests {

	public ConfigRequests(Context context) {
		super(context);
	}

	public final void fetchAppInfo(HttpCallback callback) {
		try {
			get(buildSignedUrl(UrlConfig.getInstance().getSdkInitUrl(context)), new ConfigCallback(
					this, callback));
		} catch (Exception e) {
			callback.onError(e);
		}
	}

	public final void checkOrder(String order, HttpCallback callback) {
		try {
			HashMap params = new HashMap();
			// The body has p0 as the app id and p1 as the order. It becomes postkey, its DES hex
			// form, and postsign, md5Sign of that hex.
			JSONObject p = new JSONObject();
			p.putOpt("p0", GameInfoPrefs.getAppId(context));
			p.putOpt("p1", order);
			String key = CryptoUtil.encryptDesHex(p.toString());
			String postsign = CryptoUtil.md5Sign(key);
			params.put("postkey", key);
			params.put("postsign", postsign);
			post(buildSignedUrl(UrlConfig.getInstance().getSdkCheckUrl(context)), params,
					new LoggingCallback(this, callback));
		} catch (Exception e) {
			callback.onError(e);
		}
	}

}
