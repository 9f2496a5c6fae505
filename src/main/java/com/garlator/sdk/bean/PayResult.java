/*
 * Parses a JSON payment reply into uid, amount and result; absent keys yield 0 or an empty string.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayResult {

	public int uid;
	public int amount;
	public String result;
	
	public PayResult(String buff) throws JSONException{
		JSONObject json = new JSONObject(buff);
		uid = json.optInt("uid");
		amount = json.optInt("amount");
		result = json.optString("result");
	}
}
