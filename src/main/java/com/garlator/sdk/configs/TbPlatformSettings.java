/*
 * Mutable settings holder with one getter and setter per field: app id, debug flag, orientation
 * value, and whether to continue when an update check fails. Fields that are never set keep the
 * Java defaults of null, false and 0.
 */
package com.garlator.sdk.configs;

public class TbPlatformSettings {

	private String appId;
	private boolean debug;
	private int orient;
	private boolean continueWhenCheckUpdateFailed;
	
	public String getAppId() {
		return appId;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	public int getOrient() {
		return orient;
	}
	public void setOrient(int orient) {
		this.orient = orient;
	}
	public boolean isContinueWhenCheckUpdateFailed() {
		return continueWhenCheckUpdateFailed;
	}
	public void setContinueWhenCheckUpdateFailed(boolean continueWhenCheckUpdateFailed) {
		this.continueWhenCheckUpdateFailed = continueWhenCheckUpdateFailed;
	}
}
