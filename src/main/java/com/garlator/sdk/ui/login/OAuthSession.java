package com.garlator.sdk.ui.login;

public final class OAuthSession {
	
	private static OAuthSession instance;
	
	private String appId = "";
	private String redirectUri = "";
	private String accessToken = "";
	private String scope = "";

	private OAuthSession(){
		
	}
	
	public static OAuthSession getInstance(){
		if(instance == null){
			instance = new OAuthSession();
		}
		return instance;
	}

	public void setRedirectUri(String uri){
		redirectUri = uri;
	}

	public void setAccessToken(String token){
		accessToken = token;
	}

	public String getRedirectUri() {
		return redirectUri;
	}
	
	public String getAccessToken() {
		return accessToken;
	}

}
