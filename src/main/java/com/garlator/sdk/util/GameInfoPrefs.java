/*
 * Stores SDK and game settings in the private SharedPreferences file "tb_game_info", one key per
 * value. Every accessor opens the file into one shared static field on first use. After that, the
 * Context passed to later calls is ignored. Getters return a fixed default when a key is absent.
 * Setters write with commit, which blocks until the value is written.
 */
package com.garlator.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * shared preference
 */
public final class GameInfoPrefs {

	/**
	 * Static cache of the preferences, filled on first access from whichever Context arrives first
	 * and reused by every accessor afterwards.
	 */
	private static SharedPreferences prefs = null;

	/** 获取设备ID */
	public static String getUdid(Context context) {
		// The check is not synchronized, so concurrent first calls may each assign the field; both
		// store preferences for the same file.
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// An empty string means no device ID has been saved yet.
		return prefs.getString("tb_udid", "");
	}

	/** 保存设备ID */
	public static void setUdid(Context context, String udid) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// commit runs the disk write on the calling thread, and its boolean success result is not
		// checked here.
		prefs.edit().putString("tb_udid", udid).commit();
	}

	/** 获取游戏ID */
	public static String getAppId(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// Without a saved ID, callers get "100000", which cannot be told apart from a saved value
		// of "100000".
		return prefs.getString("tb_appid", "100000");
	}

	/** 保存游戏ID */
	public static void setAppId(Context context, String appid) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putString("tb_appid", appid).commit();
	}

	/** 是否是调试模式 */
	public static boolean isDebug(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// Reports false until setDebug stores true.
		return prefs.getBoolean("tb_isDebug", false);
	}

	/** 设置调试/发布状态 */
	public static void setDebug(Context context, boolean isDebug) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putBoolean("tb_isDebug", isDebug).commit();
	}

	/** 获取推广渠道 */
	public static String getTn(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		return prefs.getString("tb_tn", "");
	}

	/** 保存推广渠道 */
	public static void setTn(Context context, String tn) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putString("tb_tn", tn).commit();
	}

	/** 获取游戏屏幕方向 */
	public static int getOrientation(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// The default of 2 applies until setOrientation stores a value.
		return prefs.getInt("tb_orient", 2);
	}

	/** 保存游戏屏幕方向 **/
	public static void setOrientation(Context context, int orientation) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putInt("tb_orient", orientation).commit();
	}

	/** 保存logoutFlag */
	public static void setLogoutFlag(Context context, int flag) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putInt("tb_logout_flag", flag).commit();
	}

	/** 获取最后下载的源id */
	public static int getLastDownloadId(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// -1 stands for no saved download ID, so a real ID must not be -1.
		return prefs.getInt("tb_last_download_id", -1);
	}

	/** 保存最后下载的源id */
	public static void setLastDownloadId(Context context, int downloadId) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putInt("tb_last_download_id", downloadId).commit();
	}

	/**
	 * 注册的用户名
	 */
	public static String getRegisterAccount(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// Empty until setRegisterAccount stores a name.
		return prefs.getString("tb_register_account", "");
	}

	/**
	 * 注册成功后保存的用户名
	 */
	public static void setRegisterAccount(Context context, String accountName) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);

		}
		prefs.edit().putString("tb_register_account", accountName).commit();
	}

	/**
	 * 悬浮按钮位置
	 */
	public static String getToolbarPlace(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// The position is kept as a string, empty until first saved; callers parse its format.
		return prefs.getString("tb_toolbar_place", "");
	}

	/**
	 * 保存悬浮按钮位置
	 */
	public static void setToolbarPlace(Context context, String place) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putString("tb_toolbar_place", place).commit();
	}

	/**
	 * 判断是否记住密码
	 */
	public static boolean isRemPass(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// Remember-password defaults to true on a fresh install, as auto-login does.
		return prefs.getBoolean("tb_isRemPass", true);
	}

	/**
	 * 设置是否记住密码
	 */
	public static void setRemPass(Context context, boolean isRemPass) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putBoolean("tb_isRemPass", isRemPass).commit();
	}

	/**
	 * 判断是否自动登录
	 */
	public static boolean isAutoLogin(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// Defaults to true until setAutoLogin stores false.
		return prefs.getBoolean("tb_isAutoLogin", true);
	}

	/**
	 * 设置是否自动登录
	 */
	public static void setAutoLogin(Context context, boolean isAutoLogin) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putBoolean("tb_isAutoLogin", isAutoLogin).commit();
	}

	public static boolean isCheckAutoLogin(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		// Uses the key "tb_check_isAutoLogin", which is separate from isAutoLogin's key; it also
		// defaults to true.
		return prefs.getBoolean("tb_check_isAutoLogin", true);
	}

	/**
	 *
	 * 设置仍未登录时快速登录判断标识
	 */
	public static void setCheckAutoLogin(Context context, boolean isAutoLogin) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}

		prefs.edit().putBoolean("tb_check_isAutoLogin", isAutoLogin).commit();
	}

	/**
	 * 获取上次登录过的账号
	 */
	public static String getChangeAccount(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Empty until setChangeAccount stores an account.
		return prefs.getString("tb_change_account", "");

	}

	/**
	 * 保存上次登录过的账号
	 */
	public static void setChangeAccount(Context context, String account) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("tb_change_account", account).commit();
	}

	/**
	 * 获取实名验证信息
	 */
	public static int getIsReal(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// Returns 0 until setIsReal stores a value.
		return prefs.getInt("tb_isReal", 0);

	}

	/**
	 * 保存实名验证信息
	 */
	public static void setIsReal(Context context, int isReal) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putInt("tb_isReal", isReal).commit();
	}

	/**
	 * 保存configure
	 */
	public static void setConfigure(Context context, String configure) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		prefs.edit().putString("tb_configure", configure).commit();
	}

	/**
	 * 提取configure
	 */
	public static String getConfigure(Context context) {
		if (prefs == null) {
			prefs = context.getSharedPreferences("tb_game_info", Context.MODE_PRIVATE);
		}
		// The raw configure string, empty until saved; this class does no parsing of it.
		return prefs.getString("tb_configure", "");
	}

}
