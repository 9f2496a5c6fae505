/*
 * Parses a JSON account reply into public fields; malformed text throws JSONException, and absent
 * keys yield 0 or an empty string.
 */
package com.garlator.sdk.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountInfo implements Serializable{
	public int uid;
	public int balance;
	public String result;
	public String tip;
	public String isPwd;
	public String hasPwd;
	
	public AccountInfo(String buffer) throws JSONException{
		JSONObject json = new JSONObject(buffer);
		uid = json.optInt("uid");
		balance = json.optInt("balance");
		result = json.optString("result");
		tip = json.optString("tip");
		// JSON keys are all lower case here.
		isPwd = json.optString("ispwd");
		hasPwd = json.optString("haspwd");
	}
}
