/*
 * Reads status and unreadCount from a JSON string; absent keys leave 0, and malformed JSON throws
 * JSONException.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class DataBean {

	public int status;
	public int unreadCount;

	public DataBean(String buff) throws JSONException {
		JSONObject json = new JSONObject(buff);
		status = json.optInt("status");
		unreadCount = json.optInt("unreadCount");
	}
}
