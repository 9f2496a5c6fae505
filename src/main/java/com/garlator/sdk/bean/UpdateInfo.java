/*
 * Parses a JSON update-check reply into public fields; text that is not a JSON object throws
 * JSONException.
 */
package com.garlator.sdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateInfo {

	public String code;
	public String compel;
	public String plist;
	public String appleId;
	public String url;
	public String version;
	public int isOwn;
	
	public UpdateInfo(String buff) throws JSONException{
		
		JSONObject json = new JSONObject(buff);
		code = json.optString("code");
		compel = json.optString("iscompel");
		plist = json.optString("plist");
		appleId = json.optString("appleid");
		url = json.optString("url");
		version = json.optString("version");
		// Unlike the lower-case keys above, "isOwn" is camel-case and is read as an int, 0 when
		// absent.
		isOwn = json.optInt("isOwn");
	}
}
