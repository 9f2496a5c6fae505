/*
 * Parses a JSON string into public configuration fields. Missing keys become empty strings or 0
 * because optString and optInt are used, while malformed JSON makes the constructor throw
 * JSONException.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfig {

	public String accountBaseUrl;
	public String payBaseUrl;
	public String sdkBaseUrl;
	public String registerAccount;
	public int isReal;

	public AppConfig(String buff) throws JSONException {
		JSONObject json = new JSONObject(buff);
		accountBaseUrl = json.optString("accountBaseUrl");
		payBaseUrl = json.optString("payBaseUrl");
		sdkBaseUrl = json.optString("sdkBaseUrl");
		registerAccount = json.optString("registerAccount");
		isReal = json.optInt("isReal");
	}
}
