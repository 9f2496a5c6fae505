/*
 * Singleton holding the Weibo app key and the QQ app id as plain strings, both empty until their
 * setters run.
 */
package com.garlator.sdk.ui.login;

public final class OAuthSession {
	
	private static OAuthSession instance;
	
	private String appId = "";
	private String weiboAppKey = "";
	private String qqAppId = "";
	private String scope = "";

	private OAuthSession(){
		
	}
	
	/**
	 * Builds the instance on the first call and returns that same one afterwards.
	 */
	public static OAuthSession getInstance(){
		if(instance == null){
			instance = new OAuthSession();
		}
		return instance;
	}

	public void setWeiboAppKey(String appKey){
		weiboAppKey = appKey;
	}

	public void setQqAppId(String appId){
		qqAppId = appId;
	}

	public String getWeiboAppKey() {
		return weiboAppKey;
	}
	
	public String getQqAppId() {
		return qqAppId;
	}

}
