package com.garlator.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.bean.HistoryResult;
import com.garlator.sdk.bean.TbUser;
import com.garlator.sdk.configs.SessionUser;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.database.AccountDao;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.requests.UserRequests;
import com.garlator.stub.StandInServer;
import com.garlator.sdk.ui.TbCustomWebActivity;
import com.garlator.sdk.ui.register.TbAccountRegisterActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Password login, saved-token and auto-login, history dropdown, forget password, switch, session, leave. */
public class LoginTest extends SdkTestCase {

	/**
	 * Callbacks in arrival order; tests check its last entry, a slice of it or its whole toString.
	 */
	final List<String> got = new ArrayList<String>();
	TbUser user;
	Activity game;
	TbPlatform sdk = TbPlatform.getInstance();

	/** The game inits the SDK and sets its listeners; each name/password pair is registered through UserRequests. */
	void start(String... accounts) throws Exception {
		game = game();
		// The test requires initSdk to report 1 before any listener is set.
		assertEquals(1, initSdk(game));
		sdk.tbLeavedSDKPlatform((c, m) -> got.add("leave " + c));
		// Only code 3 reads u, to append the account; every other code is logged as the code
		// alone.
		sdk.setOnSwitchAccountListener((c, u) -> got.add("switch " + c + (c == 3 ? " " + u.account : "")));
		// Accounts come as name and password pairs; an odd count reads past the end and throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < accounts.length; i += 2) {
			account(accounts[i], accounts[i + 1]);
		}
	}

	TbAccountLoginActivity tbLogin() throws Exception {
		// Each call replaces user with the user from the latest login callback.
		sdk.tbLogin(game, (ok, u) -> { got.add("login " + ok); user = u; });
		return openLogin();
	}

	/** Types into the fields (null leaves one as it is), taps login and waits for the next callback. */
	void tapLogin(TbAccountLoginActivity screen, String name, String password) throws Exception {
		if (name != null) screen.usernameInput.setText(name);
		if (password != null) screen.passwordInput.setText(password);
		// The size is taken before the tap so that the wait only ends on a callback added after
		// it; a tap that produces no callback keeps the wait going.
		int n = got.size();
		click(screen, "tb_bt_login_normal");
		waitFor("login reply", () -> got.size() > n);
	}

	void logInOnce(String name, String password) throws Exception {
		TbAccountLoginActivity screen = tbLogin();
		// Only a device holding a saved token shows the auto-login dialog; its positive button
		// cancels the auto-login, so the typed login runs instead.
		if (ShadowDialog.getLatestDialog().isShowing()) {
			press("tb_bt_alert_pos"); // the player cancels the auto-login of the last account
		}
		tapLogin(screen, name, password);
		assertEquals("login true", last());
	}

	String last() {
		return got.get(got.size() - 1);
	}

	/**
	 * Pops the next activity start the application recorded, so successive calls return later
	 * starts, or null once none are left.
	 */
	static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Real time passes (the auto-login timer runs on its own thread) while the main looper runs. */
	static void pass(long millis) throws Exception {
		// Wall-clock time is used because the timer thread is not on Robolectric's scheduler; for
		// example, pass(3500) waits past the 3 s auto-login delay.
		long end = System.currentTimeMillis() + millis;
		waitFor("time", () -> System.currentTimeMillis() > end);
	}

	@Test
	public void passwordLogin() throws Exception {
		start();
		// Four unread messages are set for the account before it logs in; the broadcast checked
		// below must carry that count.
		StandInServer.setUnread(account("alice01", "secret1"), 4);
		TbAccountLoginActivity screen = tbLogin();
		assertEquals(View.GONE, screen.dropdownArrow.getVisibility()); // no history on this device yet
		tapLogin(screen, "alice01", "secret1");
		assertEquals("login true", last());
		assertEquals("alice01", user.account);
		assertEquals("alice01", user.name);
		assertTrue(user.uid > 0 && user.session.length() > 0);
		// The same uid has to be stored both in the local account database under the name and in
		// SessionUser.
		assertEquals(user.uid, AccountDao.findByAccount(screen, "alice01").id);
		assertEquals(user.uid, SessionUser.user.id);
		waitFor("unread count", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> i.getIntExtra("msgCount", 0) == 4)); // the notify request is signed as this user
		assertTrue(screen.isFinishing());
		assertEquals("alice01", text(ShadowToast.getLatestToast().getView(), "tb_tv_newtoast_text"));
		assertFalse(got.contains("leave 1"));
		// The first activity started after login is the web page for the status check.
		assertTrue(nextStarted().getStringExtra("url").contains("/3.0/user/status?key=")); // no phone: asked once a week

		screen = tbLogin(); // next time: history loaded, arrow shown, last account filled in
		// The saved token brings up the auto-login dialog again; its positive button cancels it so
		// that the prefilled fields can be read.
		press("tb_bt_alert_pos");
		assertEquals(View.VISIBLE, screen.dropdownArrow.getVisibility());
		assertEquals("alice01", screen.usernameInput.getText().toString());
	}

	@Test
	public void loginReplyCodes() throws Exception {
		start("alice01", "secret1");
		TbAccountLoginActivity screen = tbLogin();
		// Both empty-field checks stop before any request: the loading dialog stays hidden, and
		// 300 ms later got is still empty.
		click(screen, "tb_bt_login_normal"); // empty name: tip, no request
		assertEquals("请输入账号", tip());
		screen.usernameInput.setText("alice01");
		click(screen, "tb_bt_login_normal"); // empty password: tip, no request
		assertEquals("请输入密码", tip());
		assertFalse(screen.loadingDialog.isShowing());
		pass(300);
		assertTrue(got.isEmpty());

		// A null name keeps "alice01" in the field. The failed reply leaves SessionUser empty and
		// keeps the screen open.
		tapLogin(screen, null, "wrong99"); // -1: the server's message, no login
		assertEquals("login false", last());
		assertEquals("密码错误", tip());
		assertFalse(screen.isFinishing());
		assertNull(SessionUser.user);

		tapLogin(screen, "nobody9", "secret1"); // -4: failure dialog offering forget password
		assertEquals("登录失败，请重试", text(ShadowDialog.getLatestDialog(), "tb_tv_alert_title"));
		assertEquals("账号不存在", tip());
		// On the failure dialog the negative button starts the forget-password page, whose intent
		// carries type "forget".
		press("tb_bt_alert_neg");
		assertEquals("forget", nextStarted().getStringExtra("type"));
	}

	@Test
	public void forgetPassword() throws Exception {
		start();
		TbAccountLoginActivity screen = tbLogin();
		click(screen, "tb_tv_login_forgetpwd");
		Intent page = nextStarted();
		assertEquals(TbCustomWebActivity.class.getName(), page.getComponent().getClassName());
		// The URL is passed as the failure message. The sign must be exactly 32 lowercase hex
		// characters and the last query parameter.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url")
				.matches("http://pay\\.sdkvendor\\.example/3\\.0/forget\\?key=[^&]+&sign=[0-9a-f]{32}"));
	}

	@Test
	public void savedTokenAutoLoginAndCancel() throws Exception {
		start("alice01", "secret1");
		logInOnce("alice01", "secret1");
		TbAccountLoginActivity screen = tbLogin(); // the saved token: the auto-login dialog, login after 3 s
		assertEquals("正在登录…", tip());
		// The password field shows the placeholder, not the stored password.
		assertEquals("example", screen.passwordInput.getText().toString());
		// Cleared so that the wait below sees only the auto-login's own callback.
		got.clear();
		waitFor("auto-login", () -> got.contains("login true"));
		assertTrue(screen.isFinishing());

		screen = tbLogin();
		press("tb_bt_alert_pos"); // cancel stops it
		// 3500 ms is past the 3 s timer; the single entry left in got is the auto-login from the
		// first screen.
		pass(3500);
		assertFalse(screen.isFinishing());
		assertEquals(1, got.size());
	}

	@Test
	public void switchAccountSucceedsFailsOrIsCancelled() throws Exception {
		start("alice01", "secret1");
		logInOnce("alice01", "secret1");
		// Switching logs the current user out before the login screen opens.
		sdk.tbSwitchAccount(game); // no auto-login; the field holds the saved token's placeholder
		assertFalse(sdk.tbIsLogined());
		TbAccountLoginActivity screen = openLogin();
		assertEquals("example", screen.passwordInput.getText().toString());
		tapLogin(screen, null, "wrong99"); // a typed password goes the password way
		assertEquals("switch 5", last());
		assertEquals("密码错误", tip());

		sdk.tbSwitchAccount(game);
		// Both nulls keep the name and the placeholder, so the login uses the token and reports
		// code 3 with the account.
		tapLogin(openLogin(), null, null); // the placeholder goes the token way
		assertEquals("switch 3 alice01", last());
		assertTrue(sdk.tbIsLogined());

		sdk.tbSwitchAccount(game);
		screen = openLogin();
		screen.onBackPressed(); // left without logging in: leave 1, then switch cancelled
		// The last two entries show the order: leave comes before switch.
		assertEquals("[leave 1, switch 4]", got.subList(got.size() - 2, got.size()).toString());
	}

	@Test
	public void historyDropdownPickAndDelete() throws Exception {
		// bob0001 logs in last, so he is prefilled and is row 0 of the dropdown.
		start("alice01", "secret1", "bob0001", "secret2");
		logInOnce("alice01", "secret1");
		logInOnce("bob0001", "secret2");
		TbAccountLoginActivity screen = tbLogin();
		press("tb_bt_alert_pos"); // no auto-login now
		assertEquals("bob0001", screen.usernameInput.getText().toString());
		click(screen, "tb_layout_login_username");
		assertTrue(screen.dropdownPopup.isShowing());
		// The list lives in the popup's content view, not in the activity's layout.
		ListView list = (ListView) view(screen.dropdownPopup.getContentView(), "tb_lv_login_dropdown");
		item(list, 1, "tb_tv_login_history").performClick(); // not the last account: no placeholder
		assertFalse(screen.dropdownPopup.isShowing());
		assertEquals("alice01", screen.usernameInput.getText().toString());
		// Picking another account clears the password field instead of showing the placeholder.
		assertEquals("", screen.passwordInput.getText().toString());
		click(screen, "tb_layout_login_username");
		item(list, 0, "tb_tv_login_history").performClick(); // the last account: the saved-password marker
		assertEquals("example", screen.passwordInput.getText().toString());

		click(screen, "tb_layout_login_username");
		// Deleting row 1 (alice01) removes her from the screen's list, the local database and the
		// server's history.
		item(list, 1, "tb_ib_login_delete").performClick();
		assertEquals("[bob0001]", screen.historyUsernames.toString());
		assertNull(AccountDao.findByAccount(screen, "alice01"));
		final String[] history = new String[1];
		// A separate history request shows whether the deletion reached the server; the reply's
		// accounts are a JSON array.
		new UserRequests(screen).fetchLoginHistory(new HttpCallback() {
			public void onSuccess(String r) { history[0] = r; }
			public void onError(Exception e) { history[0] = "" + e; }
		});
		waitFor("history", () -> history[0] != null);
		assertEquals("[\"bob0001\"]", new HistoryResult(history[0]).accounts);
	}

	/**
	 * A ListView creates its rows only during layout, so it is measured and laid out at 480 by 800
	 * before getChildAt. The index counts visible rows, which match item positions while the list
	 * is scrolled to the top.
	 */
	static View item(ListView list, int i, String id) {
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return view(list.getChildAt(i), id);
	}

	@Test
	public void sessionAndLogout() throws Exception {
		start("alice01", "secret1");
		assertFalse(sdk.tbIsLogined());
		assertNull(sdk.tbGetMyInfo());
		logInOnce("alice01", "secret1");
		assertTrue(sdk.tbIsLogined());
		TbUser me = sdk.tbGetMyInfo();
		// All three fields are joined into one string so that a mismatch shows all of them at
		// once.
		assertEquals(user.uid + " alice01 " + user.session, me.uid + " " + me.account + " " + me.session);

		sdk.tbLogout(game, 2); // other types leave auto-login on
		assertFalse(sdk.tbIsLogined());
		tbLogin();
		// The saved token logs the user back in without a tap.
		waitFor("auto-login", () -> sdk.tbIsLogined());
		sdk.tbLogout(game, 1); // type 1 turns it off: the next login screen waits for the player
		TbAccountLoginActivity screen = tbLogin();
		// After 3500 ms, well past the timer, nobody is logged in and the screen still waits with
		// the placeholder shown.
		pass(3500);
		assertFalse(sdk.tbIsLogined());
		assertFalse(screen.isFinishing());
		assertEquals("example", screen.passwordInput.getText().toString());
	}

	@Test
	public void leavingTheLoginScreens() throws Exception {
		start();
		// Backing out of the login screen reports leave 1 exactly once.
		tbLogin().onBackPressed();
		assertEquals("[leave 1]", got.toString());

		TbAccountLoginActivity screen = tbLogin();
		click(screen, "tb_tv_login_fastreg"); // to register: only the register screen reports
		TbAccountRegisterActivity register = open(TbAccountRegisterActivity.class);
		register.finish();
		screen.finish();
		// The second leave 1 is the register screen's; finishing the login screen adds nothing.
		assertEquals("[leave 1, leave 1]", got.toString());
	}
}
