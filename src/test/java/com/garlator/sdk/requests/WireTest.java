/*
 * Inits the SDK, fetches app info, registers and logs in an account, then asks for the balance
 * with a signed URL, each through the SDK's own request code, and checks the parsed replies. The
 * reply and user fields are one-slot holders the callbacks fill; each is set to null before reuse
 * so the next wait sees only the new reply.
 */
package com.garlator.sdk.requests;

import static org.junit.Assert.assertEquals;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.bean.AccountInfo;
import com.garlator.sdk.bean.UpdateInfo;
import com.garlator.sdk.bean.UserDetail;
import com.garlator.sdk.configs.TbPayInfo;
import com.garlator.sdk.configs.UrlConfig;
import com.garlator.sdk.http.HttpCallback;
import com.garlator.sdk.http.HttpClient;
import com.garlator.sdk.http.HttpMethod;
import com.garlator.sdk.util.CryptoUtil;

import android.app.Activity;

import org.junit.Test;

/** One request of each of the SDK's encodings, through its own request classes, answered by the stand-in. */
public class WireTest extends SdkTestCase {

	private final String[] reply = new String[1];
	private final UserDetail[] user = new UserDetail[1];

	private final HttpCallback keepReply = new HttpCallback() {
		public void onSuccess(String result) { reply[0] = result; }
		// An error is stored as text, so the wait ends on failure too.
		public void onError(Exception error) { reply[0] = "error " + error; }
	};

	private final RequestListener keepUser = new RequestListener() {
		public void onSuccess(UserDetail u) { user[0] = u; }
		public void onFailure() { user[0] = new UserDetail(); }
	};

	@Test
	public void signedGetPostkeyPostAndSignedPayPostAreAnswered() throws Exception {
		Activity game = game();
		assertEquals(1, initSdk(game)); // the signed config GET, decrypted with decryptDes

		new ConfigRequests(game).fetchAppInfo(keepReply); // signed GET, the encrypted reply decrypted by the SDK
		waitFor("app info", () -> reply[0] != null);
		assertEquals("0", new UpdateInfo(reply[0]).code);

		new UserRequests(game).register("wire01", "secret1", "", "", "", keepUser); // postkey/postsign POST
		waitFor("register", () -> user[0] != null);
		assertEquals(1, user[0].code);
		// Cleared so the login wait doesn't end on the register reply.
		user[0] = null;
		new UserRequests(game).login("wire01", CryptoUtil.md5("secret1"), keepUser);
		waitFor("login", () -> user[0] != null);
		assertEquals("wire01", user[0].account);

		TbPayInfo info = new TbPayInfo();
		info.setSerial("W-1");
		info.setNeedPayRMB(6);
		reply[0] = null;
		// The URL is built for the user login returned, so this step must follow login.
		HttpClient.request(HttpMethod.POST, UrlConfig.getInstance().buildSignedUrl(game, user[0], info,
				"api/userbalance"), null, keepReply); // pay3 key/sign POST, plain JSON reply
		waitFor("balance", () -> reply[0] != null);
		AccountInfo account = new AccountInfo(reply[0]);
		// The balance reply must belong to the user that just logged in.
		assertEquals(user[0].id, account.uid);
		assertEquals(0, account.balance);
	}
}
