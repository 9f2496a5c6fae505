/*
 * Parses a JSON reply into code, userId, accounts, token and an auto-login flag, with absent keys
 * left as 0 or empty strings.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryResult {

	public int code;
	public int userId;
	public String accounts;
	public String token;
	public String autoLoginFlag;

	public HistoryResult(String buff) throws JSONException {
		JSONObject json = new JSONObject(buff);
		code = json.optInt("code");
		userId = json.optInt("userId");
		accounts = json.optString("accounts");
		token = json.optString("token");
		// The field is filled from the lowercase key autologin, not from a key matching its own
		// name.
		autoLoginFlag = json.optString("autologin");
	}
}
