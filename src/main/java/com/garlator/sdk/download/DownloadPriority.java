/*
 * Priority values a task can carry; HIGH is the only one.
 */
package com.garlator.sdk.download;

public enum DownloadPriority {
	HIGH
}
