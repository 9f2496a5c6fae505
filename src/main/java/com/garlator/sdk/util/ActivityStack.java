/*
 * Holds a static list of activities. Adding appends even if the activity is already present, and
 * removing drops one matching entry, so an activity added twice needs two removes.
 */
package com.garlator.sdk.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the SDK's open activities, added on create and removed on destroy.
 */
public final class ActivityStack {
	private static final ActivityStack instance = new ActivityStack();
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityStack getInstance() {
		return instance;
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}
}
