/*
 * Holds an order result. The JSON constructor reads only code and the des text into message, and
 * leaves order null.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class TbOrderInfo {

	public String order;
	public String message;
	public int code;

	public TbOrderInfo() {
	}

	public TbOrderInfo(String buff) throws JSONException {
		JSONObject json = new JSONObject(buff);
		code = json.optInt("code");
		message = json.optString("des");
	}
}
