/*
 * Debug log gate: while debugEnabled is true, messages go to Logcat under the tag TB_SDK, prefixed
 * with the calling class and method.
 */
package com.garlator.sdk.util;

import android.util.Log;

/**
 * SDK日志
 * 
 */
public final class SdkLog {

	/** 是否显示信息 */
	public static boolean debugEnabled = false;

	public static void log(String msg) {
		if (debugEnabled) {
			Throwable ts = new Throwable();
			StackTraceElement[] ste = ts.fillInStackTrace().getStackTrace();
			// Index 1 of the stack is the caller of log, because index 0 is log itself.
			Log.d("TB_SDK", ste[1].getClassName() + "."+ ste[1].getMethodName() + "(): " + msg);
		}

	}
}
