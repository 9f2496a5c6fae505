/*
 * Plays QQ and Weibo sign-in without the providers themselves. The SDK's OAuth activity opens,
 * redirect() checks that it loaded the provider's sign-in page, then calls onPageStarted with a
 * redirect URL carrying a token, as the provider would. An unbound provider identity makes the SDK
 * show a bind-or-register dialog. The tests take each branch, binding through
 * TbAccountBindActivity or auto-registering, and check the login callback in got, which screens
 * finish and the toasts. Each test appends its own suffix to the redirect URLs, so each uses a
 * distinct provider identity.
 */
package com.garlator.sdk.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.configs.TbPlatform;
import com.garlator.sdk.ui.register.TbAccountRegisterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 7: QQ and Weibo sign-in; an unbound uid is bound to an existing account or auto-registered. */
public class ThirdPartyLoginTest extends SdkTestCase {

	/**
	 * Parameters sit in the fragment after '#'; the QQ URL ends with openid= so a test can append
	 * the id, and the Weibo URL ends with access_token= so a test appends the token and any more
	 * parameters.
	 */
	static final String QQ = "http://app.vendor.example/#access_token=T1&expires_in=7776000&openid=";
	static final String WEIBO = "http://tui.vendor.example/#access_token=";

	/** The user signs in at the provider, whose page then redirects to the SDK's redirect URL. */
	static TbOAuthActivity redirect(String url) {
		TbOAuthActivity oauth = open(TbOAuthActivity.class);
		String page = shadowOf(oauth.webView).getLastLoadedUrl(); // the provider's sign-in page
		// type 3 expects the QQ sign-in page and any other type the Weibo one; the loaded URL is
		// the failure message.
		assertTrue(page, page.startsWith(oauth.type == 3 ? "https://graph.qq.com/oauth2.0/" : "https://api.weibo.com/oauth2/"));
		// Only onPageStarted is called, so the SDK has to read the redirect as soon as that URL
		// begins to load.
		shadowOf(oauth.webView).getWebViewClient().onPageStarted(oauth.webView, url, null);
		return oauth;
	}

	/** QQ or Weibo on the login screen gives an unbound uid: the bind-or-register choice shows. */
	static void unbound(TbAccountLoginActivity login, String button, String url) throws Exception {
		click(login, button);
		TbOAuthActivity oauth = redirect(url);
		// The bind-or-register tip appears and the OAuth screen is already closing.
		waitForTip(string("tb_bind_tip_msg"));
		assertTrue(oauth.isFinishing());
	}

	static TbAccountRegisterActivity registerScreen(TbAccountLoginActivity login) throws Exception {
		click(login, "tb_tv_login_fastreg");
		TbAccountRegisterActivity register = open(TbAccountRegisterActivity.class);
		// The mobile tab's fragment shows after the looper runs, so the test waits until its Weibo
		// button exists.
		waitFor("mobile tab", () -> view(register, "tb_ll_login_wb") != null);
		return register;
	}

	@Test
	public void qqSignInAutoRegistersTheFirstTimeThenLogsStraightIn() throws Exception {
		TbAccountLoginActivity login = loginScreen();
		unbound(login, "tb_ll_login_qq", QQ + "QQ1");
		press("tb_bt_alert_neg"); // auto-register
		waitFor("login", () -> !got.isEmpty());
		String first = got.get(0);
		// Exactly one callback arrives, for a generated account whose name starts with "tb".
		assertTrue(got.toString(), got.size() == 1 && first.startsWith("login true tb"));
		assertTrue(login.isFinishing() && TbPlatform.getInstance().tbIsLogined());

		got.clear();
		// The saved token from the first login brings up the auto-login dialog on this screen.
		login = login();
		press("tb_bt_alert_pos"); // the player cancels the auto-login and takes QQ again
		click(login, "tb_ll_login_qq");
		redirect(QQ + "QQ1");
		waitFor("login", () -> !got.isEmpty());
		// The identical entry shows that the same generated account logged in and nothing was
		// registered again.
		assertEquals(first, got.get(0));
		assertTrue(login.isFinishing());
	}

	@Test
	public void weiboSignInOnTheRegisterScreenBindsAnExistingAccountAndClosesEveryScreen() throws Exception {
		TbAccountLoginActivity login = loginScreen();
		account("player1", "abc12345");
		TbAccountRegisterActivity register = registerScreen(login);
		click(register, "tb_ll_login_wb");
		redirect(WEIBO + "W1&expires_in=3600");
		waitForTip(string("tb_bind_tip_msg"));
		press("tb_bt_alert_pos"); // bind
		TbAccountBindActivity bind = open(TbAccountBindActivity.class);
		// The bind screen opened from this dialog carries bindType 1.
		assertEquals(1, bind.bindType);
		type(bind, "tb_et_bind_username", "player1");
		type(bind, "tb_et_bind_password", "abc12345");
		click(bind, "tb_bt_bind_confirm");
		// One bind closes the bind, login and register screens together.
		waitFor("screens closed", () -> bind.isFinishing() && login.isFinishing() && register.isFinishing());
		assertEquals("[login true player1]", got.toString()); // and no leave from the register screen
		assertEquals("player1", TbPlatform.getInstance().tbGetMyInfo().account);
		assertEquals(string("tb_base_bind_success"), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bindScreenChecksItsInputAndOffersANewAccountForAnUnknownName() throws Exception {
		TbAccountLoginActivity login = loginScreen();
		account("player2", "abc12345");
		unbound(login, "tb_ll_login_qq", QQ + "QQ2");
		press("tb_bt_alert_pos");
		TbAccountBindActivity bind = open(TbAccountBindActivity.class);
		// With both fields empty the username tip shows first, then the password tip, each without
		// a server call; the server answers the wrong password and then the unknown name.
		click(bind, "tb_bt_bind_confirm");
		assertEquals(string("tb_pass_fail_login_username"), tip());
		type(bind, "tb_et_bind_username", "player2");
		click(bind, "tb_bt_bind_confirm");
		assertEquals(string("tb_pass_fail_login_pwd"), tip());
		type(bind, "tb_et_bind_password", "wrong1234");
		click(bind, "tb_bt_bind_confirm");
		waitForTip("密码错误");
		type(bind, "tb_et_bind_username", "nobody");
		click(bind, "tb_bt_bind_confirm");
		waitForTip("账号不存在，可以创建新账号");
		press("tb_bt_alert_pos"); // create an account
		open(TbAccountRegisterActivity.class);
		// Choosing to create an account opens the register screen, closes the bind screen, and
		// logs nobody in.
		assertTrue(bind.isFinishing());
		assertTrue(got.isEmpty());
	}

	@Test
	public void registerScreenSignInAutoRegistersAnUnboundUid() throws Exception {
		TbAccountLoginActivity login = loginScreen();
		TbAccountRegisterActivity register = registerScreen(login);
		click(register, "tb_ll_login_wb");
		redirect(WEIBO + "W3");
		waitForTip(string("tb_bind_tip_msg"));
		press("tb_bt_alert_neg"); // auto-register
		waitFor("login", () -> !got.isEmpty());
		assertTrue(got.toString(), got.get(0).startsWith("login true tb"));
		waitFor("screens closed", () -> register.isFinishing() && login.isFinishing());
	}

	@Test
	public void aRefusedFailedOrClosedProviderPageLogsNobodyIn() throws Exception {
		TbAccountLoginActivity login = loginScreen();
		click(login, "tb_ll_login_qq");
		// A redirect with error=access_denied closes the OAuth screen with the failed-login toast.
		assertTrue(redirect("http://app.vendor.example/?error=access_denied").isFinishing());
		assertEquals(string("tb_login_oauth_failed"), ShadowToast.getTextOfLatestToast());
		click(login, "tb_ll_login_wb");
		TbOAuthActivity oauth = open(TbOAuthActivity.class);
		String page = shadowOf(oauth.webView).getLastLoadedUrl();
		// Error -2 is WebViewClient.ERROR_HOST_LOOKUP, here on the provider page itself.
		shadowOf(oauth.webView).getWebViewClient().onReceivedError(oauth.webView, -2, "offline", page);
		assertEquals(View.VISIBLE, oauth.errorLayout.getVisibility());
		oauth.webView.loadUrl("about:blank"); // so the retry is seen to load the page again
		click(oauth, "tb_bt_web_retry");
		assertEquals(View.GONE, oauth.errorLayout.getVisibility());
		assertEquals(page, shadowOf(oauth.webView).getLastLoadedUrl());
		click(oauth, "tb_bt_web_close");
		assertTrue(oauth.isFinishing());
		assertFalse(login.isFinishing());
		// Closing the page finishes only the OAuth screen; the login screen stays and got stays
		// empty.
		assertTrue(got.toString(), got.isEmpty());
	}
}
