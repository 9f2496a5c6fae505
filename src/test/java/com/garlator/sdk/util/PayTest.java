package com.garlator.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.bean.TbOrderInfo;
import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.listener.OnPayProcessListener;
import com.garlator.sdk.requests.RequestListener;
import com.garlator.sdk.requests.UserRequests;
import com.garlator.sdk.ui.TbCodePassActivity;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.login.TbAccountLoginActivity;
import com.garlator.stub.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 13-16: pay with and without a listener, the pay password screen, the payment check. */
public class PayTest extends SdkTestCase {

	private final List<String> got = new ArrayList<String>();
	private final OnPayProcessListener listener = new OnPayProcessListener() {
		public void onBuyGoodsDidSuccessWithOrder(String order) {
			got.add("success " + order);
		}

		public void onBuyGoodsDidFailedWithOrder(String order, int code) {
			got.add("failed " + order + " " + code);
		}

		public void onBuyGoodsDidCancelByUser(String order) {
			got.add("cancel " + order);
		}

		public void onBuyGoodsDidStartRechargeWithOrder(String order) {
			got.add("recharge " + order);
		}
	};

	@Test
	public void payWithListenerConfirmsTakesThePayPasswordAndPaysFromTheBalance() throws Exception {
		Activity game = payer();
		TbPlatform.getInstance().tbUniPayForCoin(game, order("A-1", 6), listener);
		assertEquals("本次支付将扣除60游戏币，是否确认支付？", text(dialogWith("tb_bt_alert_pos"), "tb_tv_alert_message"));
		confirmAndEnter("246810");
		waitFor("paid", () -> !got.isEmpty());
		assertEquals(Arrays.asList("success A-1"), got);
	}

	@Test
	public void payWithListenerBeforeTheBalanceQuery() throws Exception {
		Activity game = game();
		TbPlatform.getInstance().tbUniPayForCoin(game, order("B-1", 6), listener); // not logged in
		open(TbAccountLoginActivity.class);
		game = game();
		signIn(game, "13800000031");
		TbPlatform.getInstance().tbUniPayForCoin(game, order("", 6), listener);
		assertEquals(Arrays.asList("failed  1002"), got);
		final List<String> left = new ArrayList<String>();
		TbPlatform.getInstance().tbLeavedSDKPlatform((code, message) -> left.add(code + " " + message));
		TbPlatform.getInstance().tbUniPayForCoin(game, order("B-2", 0), listener);
		TbCustomWebActivity page = open(TbCustomWebActivity.class);
		assertTrue(page.url, page.url.startsWith("http://pay.sdkvendor.example/3.0/pay/amount?key="));
		page.finish();
		assertEquals(Arrays.asList("3 B-2"), left);
	}

	@Test
	public void balanceDialogRechargeCancelAndSetPasswordFirst() throws Exception {
		Activity game = game();
		signIn(game, "13800000031"); // balance 0
		TbPlatform.getInstance().tbUniPayForCoin(game, order("D-1", 6), listener);
		Dialog tip = dialogWith("tb_bt_alert_neg");
		assertEquals("余额不足：当前余额0，本次需支付6，是否前往充值？", text(tip, "tb_tv_alert_message"));
		click(tip, "tb_bt_alert_pos");
		String url = open(TbCustomWebActivity.class).url;
		assertTrue(url, url.contains("/3.0/pay?key=") && url.endsWith("&unipay=1&alix=1"));
		TbPlatform.getInstance().tbUniPayForCoin(game, order("D-2", 6), listener);
		click(dialogWith("tb_bt_alert_neg"), "tb_bt_alert_neg");
		assertEquals(Arrays.asList("recharge D-1", "cancel D-2"), got);

		StandInServer.setBalance(SessionUser.user.id, 100); // no pay password yet
		TbPlatform.getInstance().tbUniPayForCoin(game, order("D-3", 6), listener);
		click(dialogWith("tb_bt_alert_pos"), "tb_bt_alert_pos");
		Dialog prompt = dialogWith("tb_bt_alert_pos"); // after a short delay
		assertEquals(string("tb_pass_security_tip"), text(prompt, "tb_tv_alert_message"));
		click(prompt, "tb_bt_alert_pos");
		assertEquals("D-3", open(TbCodePassActivity.class).getIntent().getStringExtra("serial"));
	}

	@Test
	public void payFailuresAndCancelAtThePassword() throws Exception {
		Activity game = payer();
		failing("/api/userbalance");
		TbPlatform.getInstance().tbUniPayForCoin(game, order("E-1", 6), listener);
		waitFor("1001", () -> got.size() == 1);
		failing("/api/paybalance");
		TbPlatform.getInstance().tbUniPayForCoin(game, order("E-2", 6), listener);
		Dialog password = confirmAndEnter("135790"); // wrong: the server says so and the grid is cleared
		waitFor("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("", text(password, "tb_pass_view"));
		enter(password, "246810");
		waitFor("1003", () -> got.size() == 2);
		networkBack();
		pay(game, "E-3", "246810");
		pay(game, "E-3", "246810"); // the same order twice
		TbPlatform.getInstance().tbUniPayForCoin(game, order("E-4", 6), listener);
		click(dialogWith("tb_bt_alert_pos"), "tb_bt_alert_pos");
		dialogWith("tb_pass_view").onBackPressed();
		waitFor("cancel", () -> got.size() == 5);
		assertEquals(Arrays.asList("failed E-1 1001", "failed E-2 1003", "success E-3", "failed E-3 1004", "cancel E-4"),
				got);
	}

	@Test
	public void payWithoutListenerTakesThePayPasswordThenOpensThePayPage() throws Exception {
		Activity game = payer();
		TbPlatform.getInstance().tbUniPayForCoin(game, order("F-1", 6));
		enter(dialogWith("tb_pass_view"), "246810");
		waitFor("pay page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertTrue(open(TbCustomWebActivity.class).url.contains("/3.0/pay/amount?key="));
		StandInServer.setBalance(SessionUser.user.id, 0); // nothing to guard: straight to the pay page
		TbPlatform.getInstance().tbUniPayForCoin(game, order("F-2", 6));
		waitFor("pay page", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		assertEquals("F-2", open(TbCustomWebActivity.class).getIntent().getStringExtra("order"));
	}

	@Test
	public void setPayPasswordTwiceInTheCodePassScreen() throws Exception {
		Activity game = game();
		signIn(game, "13800000031");
		StandInServer.setBalance(SessionUser.user.id, 100);
		TbPlatform.getInstance().tbUniPayForCoin(game, order("G-1", 6));
		Dialog prompt = dialogWith("tb_bt_alert_pos");
		assertEquals(string("tb_pass_security_tip"), text(prompt, "tb_tv_alert_message"));
		click(prompt, "tb_bt_alert_pos");
		TbCodePassActivity screen = open(TbCodePassActivity.class);
		commit(screen, "112233");
		assertEquals("请再次输入支付密码", text(screen, "tb_tv_title_main"));
		commit(screen, "112233");
		Dialog done = dialogWith("tb_bt_alert_pos");
		assertEquals("支付密码设置成功，请牢记您的支付密码", text(done, "tb_tv_alert_message"));
		click(done, "tb_bt_alert_pos");
		assertTrue(screen.isFinishing());
		TbPlatform.getInstance().tbUniPayForCoin(game, order("G-1", 6)); // the server now asks for it
		dialogWith("tb_pass_view");
	}

	@Test
	public void codePassMismatchOrWrongLengthStartsOver() throws Exception {
		TbCodePassActivity screen = Robolectric.buildActivity(TbCodePassActivity.class,
				new Intent().putExtra("serial", "H-1")).setup().get();
		commit(screen, "12345");
		assertEquals("请输入6位数字支付密码", ShadowToast.getTextOfLatestToast());
		commit(screen, "123456");
		commit(screen, "654321");
		assertEquals("两次输入的支付密码不一致，请重新设置", ShadowToast.getTextOfLatestToast());
		assertEquals("设置支付密码", text(screen, "tb_tv_title_main"));
		assertEquals("", text(screen, "tb_pass_view"));
	}

	@Test
	public void checkPaymentPaidAndUnpaid() throws Exception {
		Activity game = game();
		signIn(game, "13800000031");
		StandInServer.setBalance(SessionUser.user.id, 100);
		setPayPassword(game, "246810");
		pay(game, "K-1", "246810");
		assertEquals("1 支付成功 K-1", check(game, "K-1"));
		assertEquals("0 订单未支付 K-2", check(game, "K-2"));
	}

	@Test
	public void checkPaymentEmptySerialOrNoNetwork() throws Exception {
		Activity game = game();
		initSdk(game);
		assertEquals("-2 订单号不能为空 ", check(game, ""));
		failing("/api/Sdk4.ashx");
		assertEquals("-1 null K-3", check(game, "K-3"));
	}

	// ---- the game's and the player's part ----

	/** A signed-in player with pay password 246810 and a balance of 100. */
	private static Activity payer() throws Exception {
		Activity game = game();
		signIn(game, "13800000031");
		setPayPassword(game, "246810");
		StandInServer.setBalance(SessionUser.user.id, 100);
		return game;
	}

	/** The request TbCodePassActivity sends (job 15 is tested through the screen itself). */
	private static void setPayPassword(Activity game, String password) throws Exception {
		Reply set = new Reply();
		new UserRequests(game).submitPayPassword(CryptoUtil.md5(password), "", "1", set);
		waitFor("pay password", () -> set.detail != null && set.detail.code == 1);
	}

	private void pay(Activity game, String serial, String password) throws Exception {
		int before = got.size();
		TbPlatform.getInstance().tbUniPayForCoin(game, order(serial, 6), listener);
		confirmAndEnter(password);
		waitFor("pay " + serial, () -> got.size() > before);
	}

	private static Dialog confirmAndEnter(String password) throws Exception {
		click(dialogWith("tb_bt_alert_pos"), "tb_bt_alert_pos");
		return enter(dialogWith("tb_pass_view"), password);
	}

	private static Dialog enter(Dialog password, String digits) {
		type(password, "tb_pass_view", digits);
		click(password, "tb_bt_tip_pos");
		return password;
	}

	private static void commit(TbCodePassActivity screen, String password) {
		type(screen, "tb_pass_view", password);
		click(screen, "tb_bt_commit");
	}

	private static String check(Activity game, String serial) throws Exception {
		final TbOrderInfo[] info = { null };
		TbPlatform.getInstance().tbCheckPaySuccess(game, serial, result -> info[0] = result);
		waitFor("check " + serial, () -> info[0] != null);
		return info[0].code + " " + info[0].message + " " + info[0].order;
	}

	private static TbPayInfo order(String serial, int rmb) {
		TbPayInfo info = new TbPayInfo();
		info.setSerial(serial);
		info.setNeedPayRMB(rmb);
		info.setPayDescription("60 gems");
		return info;
	}

	/** Waits until the SDK's latest dialog shows and holds the view, then returns it. */
	private static Dialog dialogWith(final String id) throws Exception {
		waitFor("dialog with " + id, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing() && view(ShadowDialog.getLatestDialog(), id) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static final class Reply implements RequestListener {
		UserDetail detail;

		public void onSuccess(UserDetail user) {
			detail = user;
		}

		public void onFailure() {
		}
	}
}
