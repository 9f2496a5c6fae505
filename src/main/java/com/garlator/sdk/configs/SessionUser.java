/*
 * Holds the process-wide signed-in user; null means nobody is logged in.
 */
package com.garlator.sdk.configs;

import com.garlator.sdk.bean.UserDetail;

public final class SessionUser 
{
	public static UserDetail user;
}
