/*
 * Mutable, serializable order description handed to the pay controllers and to UrlConfig, which
 * reads serial, amount and description into the signed pay request.
 */
package com.garlator.sdk.configs;

import java.io.Serializable;

public class TbPayInfo implements Serializable{

	private String serial;
	/**
	 * Sent as the amount parameter; 0 when never set.
	 */
	private int needPayRMB;
	private String payDescription;
	private String sign;
	
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public int getNeedPayRMB() {
		return needPayRMB;
	}
	public void setNeedPayRMB(int needPayRMB) {
		this.needPayRMB = needPayRMB;
	}
	public String getPayDescription() {
		return payDescription;
	}
	public void setPayDescription(String payDescription) {
		this.payDescription = payDescription;
	}
	public String getSign() {
		return sign;
	}
	public void setSign(String sign) {
		this.sign = sign;
	}
}
