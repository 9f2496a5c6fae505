/*
 * Holds a user profile, built either empty or from a JSON reply whose keys mostly differ in case
 * from the field names; absent keys yield 0 or an empty string.
 */
package com.garlator.sdk.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserDetail implements Serializable {

	public int code;
	public String des;
	public int id;
	public String name;
	public String account;
	public String icon;
	public String sex;
	public int point;
	public String productType;
	public int tbLevel;
	public String tbLevelDes;
	public String sessionKey;
	public int bbs;
	public int ifPhone;
	public String phoneNo;
	public String token;
	public long timestamp;
	public int verTimes;
	public int tbSign;
	public String pwdErrorDes;
	
	/**
	 * Leaves every field at its Java default, 0 or null, for callers that fill it in themselves.
	 */
	public UserDetail(){}
	
	public UserDetail(String buff) throws JSONException{
		JSONObject json = new JSONObject(buff);
		code = json.optInt("code");
		des = json.optString("des");
		id = json.optInt("id");
		name = json.optString("name");
		account = json.optString("account");
		icon = json.optString("icon");
		sex = json.optString("sex");
		point = json.optInt("point");
		productType = json.optString("producttype");
		tbLevel = json.optInt("tblevel");
		tbLevelDes = json.optString("tbleveldes");
		// sessionKey, phoneNo and verTimes keep camel-case keys, unlike the rest.
		sessionKey = json.optString("sessionKey");
		bbs = json.optInt("bbs");
		ifPhone = json.optInt("ifphone");
		phoneNo = json.optString("phoneNo");
		token = json.optString("token");
		verTimes = json.optInt("verTimes");
		tbSign = json.optInt("tbsign");
		// timestamp is not read from the JSON, so it stays 0 here.
		pwdErrorDes = json.optString("pwderrordes");
	}
}
