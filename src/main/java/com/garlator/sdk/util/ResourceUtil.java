/*
 * Looks up resources by name at run time in the host app's package through
 * Resources.getIdentifier, so SDK code can use layouts, views, strings and other resources without
 * generated R constants. getIdentifier returns 0 when no resource matches the name and type.
 */
package com.garlator.sdk.util;

import android.content.Context;

/**
 * 资源
 */
public final class ResourceUtil {

	/** 获取layout id */
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	/** 获取组件id */
	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}

	/** 获取string id */
	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}

	/** 获取drawable id* */
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** 获取style id */
	public static int getStyleId(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	/** 获取动画资源id */
	public static int getAnimId(Context context, String name) {
		return context.getResources().getIdentifier(name, "anim", context.getPackageName());
	}

	/** 获取颜色资源id */
	public static int getColorId(Context context, String name) {
		return context.getResources().getIdentifier(name, "color", context.getPackageName());
	}

	/** 获取字符串 */
	public static String getString(Context context, String name) {
		// The name is resolved to an id first; an id of 0 makes getString throw
		// Resources.NotFoundException instead of returning null.
		return context.getResources().getString(getStringId(context, name));
	}

}
