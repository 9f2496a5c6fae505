/*
 * Exposes the SDK's public API as a lazily created singleton through which a game initialises,
 * logs in, pays and opens platform screens. Most methods store the caller's listener in
 * CallbackRegistry and start an Activity or helper, so results come back through that listener
 * rather than a return value. Login state is the static SessionUser.user, which these methods test
 * and clear. tbInit should run first, since it writes the app id and other settings to
 * GameInfoPrefs, where UrlConfig later reads the app id.
 */
package com.garlator.sdk.configs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.listener.OnCheckPayListener;
import com.garlator.sdk.listener.OnInitFinishedListener;
import com.garlator.sdk.listener.OnLeavePlatformListener;
import com.garlator.sdk.listener.OnLoginFinishedListener;
import com.garlator.sdk.listener.OnPayProcessListener;
import com.garlator.sdk.listener.OnSwitchAccountListener;
import com.garlator.sdk.service.TbUpdateService;
import com.garlator.sdk.ui.TbSdkCenterActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.sdk.ui.login.OAuthSession;
import com.garlator.sdk.util.CallbackRegistry;
import com.garlator.sdk.util.PayOrderChecker;
import com.garlator.sdk.util.CommonUtils;
import com.garlator.sdk.util.DeviceInfo;
import com.garlator.sdk.util.LogoutTask;
import com.garlator.sdk.util.PayController;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.BalancePayController;
import com.garlator.sdk.widget.TbFloatToolBar;

public class TbPlatform {

	/**
	 * Created on the first getInstance call; getInstance is synchronized so concurrent first calls
	 * still build only one object.
	 */
	private static TbPlatform instance;
	private Context context;

	private TbPlatform() {
	}

	public static synchronized TbPlatform getInstance() {
		if (instance == null) {
			instance = new TbPlatform();
		}
		return instance;
	}

	/**
	 * 初始化同步推SDK
	 * 
	 * @param activity
	 *            Activity上下文对象
	 * @param settings
	 *            初始化配置
	 * @param listener
	 *            初始化完成回调函数
	 */
	public void tbInit(Activity activity, TbPlatformSettings settings,
			OnInitFinishedListener listener) {

		context = activity;
		// The listener is registered before the settings are saved and the center activity is
		// launched, so it is already in place when that screen starts.
		CallbackRegistry.setInitFinishedListener(listener);
		GameInfoPrefs.setAppId(activity, settings.getAppId());
		GameInfoPrefs.setDebug(activity, settings.isDebug());
		GameInfoPrefs.setOrientation(activity, settings.getOrient());
		String signature = DeviceInfo.getSignature(activity,
				activity.getPackageName());
		GameInfoPrefs.setTn(activity, signature);

		OAuthSession.getInstance().setWeiboAppKey("APP_KEY_PLACEHOLDER");
		OAuthSession.getInstance().setQqAppId("APP_ID_PLACEHOLDER");

		// Startup continues in TbSdkCenterActivity; isAccept carries the setting that says whether
		// to go on when the update check fails.
		Intent intent = new Intent(activity, TbSdkCenterActivity.class);
		intent.putExtra("isAccept", settings.isContinueWhenCheckUpdateFailed());
		activity.startActivity(intent);
	}

	/**
	 * 启动登录界面
	 * 
	 * @param activity
	 *            上下文对象
	 * @param listener
	 *            登录回调函数
	 */
	public void tbLogin(Activity activity, final OnLoginFinishedListener listener) {

		// Assigned as a plain static field, so a later tbLogin call replaces the previous
		// listener.
		CallbackRegistry.loginListener = listener;
		Intent intent = new Intent(activity, TbAccountLoginActivity.class);
		// isAutoLogin is always true from this entry point; tbSwitchAccount instead sends
		// type=switch.
		intent.putExtra("isAutoLogin", true);
		activity.startActivity(intent);
	}

	/**
	 * 当用户从平台中退出的时候调用
	 * 
	 * @param listener
	 */
	public void tbLeavedSDKPlatform(OnLeavePlatformListener listener) {
		CallbackRegistry.leavePlatformListener = listener;
	}

	/**
	 * 退出登录
	 */
	public void tbLogout(Context context, int exitType) {
		new LogoutTask(context, exitType).logout();
	}

	public void tbSwitchAccount(Context context) {
		// Clearing the user first makes tbIsLogined return false while the login screen is open
		// for the new account.
		SessionUser.user = null;
		Intent intent = new Intent(context, TbAccountLoginActivity.class);
		intent.putExtra("type", "switch");
		context.startActivity(intent);
	}

	/**
	 * 切换账号监听
	 */
	public void setOnSwitchAccountListener(OnSwitchAccountListener listener) {
		CallbackRegistry.setSwitchAccountListener(listener);
	}

	/**
	 * 是否登录
	 * 
	 * @return true 已经登录 false 未登录
	 */
	public boolean tbIsLogined() {
		return SessionUser.user != null;
	}

	/**
	 * 获取当前登录用户信息
	 * 
	 * @return 当前登录用户信息
	 */
	public TbUser tbGetMyInfo() {
		// SessionUser.user is passed even when null, so the result for a logged-out state depends
		// on CommonUtils.toTbUser.
		return CommonUtils.toTbUser(SessionUser.user);
	}

	/**
	 * 支付检查，当支付结果不可知的时候，界面调用这个函数来检查是否支付成功
	 * 
	 * @param context
	 *            上下文对象
	 * @param serial
	 *            要检查的流水号
	 * @param listener
	 *            支付回调
	 */
	public void tbCheckPaySuccess(Context context, String serial,
			OnCheckPayListener listener) {

		new PayOrderChecker(context, serial, listener).checkOrder();
	}

	/**
	 * 启动支付界面
	 */
	public void tbUniPayForCoin(Activity context, TbPayInfo payInfo) {
		// Without a listener the BalancePayController path is used; the overload below uses
		// PayController with the caller's listener.
		new BalancePayController(context, payInfo).startPay();
	}

	public void tbUniPayForCoin(Activity context, TbPayInfo payInfo,
			OnPayProcessListener listener) {
		new PayController(context, payInfo, listener).startPay();
	}

	/**
	 * 启动用户中心
	 */
	public void tbEnterUserCenter(Context context) {
		// The user center, message box and community entry points differ only in the int passed to
		// CommonUtils.startMainOrLogin: 0, 1 and 2.
		CommonUtils.startMainOrLogin(context, 0);
	}

	/**
	 * 启动社区页
	 */
	public void tbEnterAppBBS(Context context) {
		CommonUtils.startMainOrLogin(context, 2);
	}

	/**
	 * 进入消息中心
	 */
	public void tbEnterUserMessageBox(Context context) {
		CommonUtils.startMainOrLogin(context, 1);
	}

	/**
	 * 销毁SDK资源
	 */
	public void tbDestroy(Context context) {
		// All steps share one try block, so an exception in any of them skips the remaining steps
		// and is only printed.
		try {
			SessionUser.user = null;
			Intent intent = new Intent(context, TbUpdateService.class);
			intent.putExtra("action",
					"com.garlator.sdk.action.ACTION_DESTORY_DOWNLOAD");
			context.startService(intent);
			GameInfoPrefs.setRegisterAccount(context, "");
			TbFloatToolBar.clear();
			this.context = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
