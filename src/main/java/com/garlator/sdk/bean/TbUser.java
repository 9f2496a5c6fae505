/*
 * Plain holder for a user's uid, account, name and session, filled in by callers.
 */
package com.garlator.sdk.bean;

public final class TbUser {

	public int uid;
	public String account;
	public String name;
	public String session;

	public TbUser() {
	}
}
