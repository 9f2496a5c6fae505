/*
 * Drives one payment order from start to result. startPay checks the login and the serial and
 * sends zero-amount orders straight to a web page. Otherwise it shows a loading dialog and posts a
 * balance query whose callback shows a confirm dialog. The dialog listeners and the pay password
 * dialog call back into notifyCancel, startRecharge or payFromBalance through the package-private
 * fields. insufficientBalance carries the query outcome between these steps.
 */
package com.garlator.sdk.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;
import com.garlator.sdk.listener.OnPayProcessListener;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.sdk.widget.LoadingDialog;
import com.garlator.sdk.widget.PayPasswordDialog;
import com.garlator.sdk.widget.PayResultCallback;

/**
 * 支付流程控制器，协调余额查询、充值、支付密码验证和支付结果查询
 */
public final class PayController implements PayResultCallback {

	Activity activity;
	TbPayInfo payInfo; // 支付信息
	OnPayProcessListener listener; // 支付流程支持
	/**
	 * Set by BalanceQueryCallback before any dialog appears and read after the user confirms or
	 * enters the password; it stays false until a query returns.
	 */
	boolean insufficientBalance = false; // 余额是否不足
	LoadingDialog loadingDialog; // 进度提示框
	/**
	 * Created once per controller with this object as its PayResultCallback, so password success
	 * and cancel return to onPaySuccess and onPayCancel.
	 */
	PayPasswordDialog securityPassDialog; // 支付安全密码

	/**
	 * 构造器
	 *
	 * @param activity
	 *            当前Activity
	 * @param payInfo
	 *            支付相关信息
	 * @param listener
	 *            支付流程监听器
	 */
	public PayController(Activity activity, TbPayInfo payInfo, OnPayProcessListener listener) {
		this.activity = activity;
		this.payInfo = payInfo;
		this.listener = listener;

		this.loadingDialog = new LoadingDialog(activity);
		this.securityPassDialog = new PayPasswordDialog(activity, payInfo.getSerial(), this);
	}

	// 支付流程

	/**
	 * 开始支付
	 */
	public final void startPay() {
		// 未登录
		if (SessionUser.user == null) {
			// Without a session user, the login screen opens and the order stops here; no listener
			// method is called.
			Intent intent = new Intent(activity, TbAccountLoginActivity.class);
			activity.startActivity(intent);
			return;
		}

		// 校验serial
		if (TextUtils.isEmpty(payInfo.getSerial())) {
			// Code 1002 reports an empty or null serial.
			listener.onBuyGoodsDidFailedWithOrder(payInfo.getSerial(), 1002);
			return;
		}

		// 所需支付RMB为0，直接打开网页支付
		if (payInfo.getNeedPayRMB() <= 0) {
			// A due amount of zero or less skips the balance query and opens the signed pay/amount
			// page in the web activity.
			Intent intent = new Intent(activity, TbCustomWebActivity.class);
			String url = UrlConfig.getInstance().buildSignedUrl(activity, SessionUser.user, payInfo, "pay/amount");
			intent.putExtra("url", url);
			intent.putExtra("type", "pay");
			intent.putExtra("order",payInfo.getSerial());
			activity.startActivity(intent);
			return;
		}

		// 执行余额查询，结果由BalanceQueryCallback处理
		loadingDialog.setMessage(ResourceUtil.getString(activity, "tb_query_balance_loading")).show();

		String url = UrlConfig.getInstance().buildSignedUrl(activity, SessionUser.user, payInfo, "api/userbalance");
		HttpClient.init();
		HttpClient.request(HttpMethod.POST, url, null, new BalanceQueryCallback(this));
	}

	// 通知支付流程取消
	final void notifyCancel() {
		if (listener != null) {
			listener.onBuyGoodsDidCancelByUser(payInfo.getSerial());
		}
	}

	// 开始充值
	final void startRecharge() {
		Intent intent = new Intent(activity, TbCustomWebActivity.class);
		// The appended flags start with "&", which assumes the signed URL already carries a query
		// part.
		String url = UrlConfig.getInstance().buildSignedUrl(activity, SessionUser.user, payInfo, "pay") + "&unipay=1&alix=1";
		intent.putExtra("url", url);
		intent.putExtra("type", "pay");
		intent.putExtra("order",payInfo.getSerial());
		activity.startActivity(intent);

		// 当前余额不足，通知开始充值
		if (listener != null) {
			// The listener hears about the recharge only after the page has been launched.
			listener.onBuyGoodsDidStartRechargeWithOrder(payInfo.getSerial());
		}
	}

	// 执行支付
	final void payFromBalance() {
		// No loading dialog is shown for this request; PayBalanceCallback reports the result to
		// the listener.
		String url = UrlConfig.getInstance().buildSignedUrl(activity, SessionUser.user, payInfo, "api/paybalance");
		HttpClient.init();
		HttpClient.request(HttpMethod.POST, url, null, new PayBalanceCallback(this));
	}

	/**
	 * 继续支付流程：余额不足则充值，否则执行支付。
	 */
	@Override
	public final void onPaySuccess() {
		// Reached after the password dialog accepts. The flag from the balance query picks
		// recharge or payment, in the same way as the confirm listeners.
		if (insufficientBalance) {
			startRecharge();
		} else {
			payFromBalance();
		}
	}

	@Override
	public final void onPayCancel() {
		notifyCancel();
	}

}
