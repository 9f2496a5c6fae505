package com.garlator.sdk.util;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.widget.Toast;

import com.garlator.sdk.SdkTestCase;
import com.garlator.sdk.widget.StyledToast;
import com.garlator.stub.StandInServer;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Utilities a game may call directly (job 21). */
public class UtilitiesTest extends SdkTestCase {

	@Test
	public void md5GivesTheKnownDigest() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CryptoUtil.md5("abc"));
	}

	@Test
	public void alipayOrderTakesTheTimeoutFromField7UnlessInitialPay() {
		String fields = "SN1;;;%E9%87%91%E5%B8%81;;;body;;;6.00;;;http://notify.example/n;;;x;;;y;;;15m";
		String init = AlipayOrderBuilder.buildOrderInfo(fields, true);
		assertTrue(init.endsWith("SN1\"&subject=\"金币\"&body=\"body\"&total_fee=\"6.00\""
				+ "&notify_url=\"http://notify.example/n\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"&return_url=\"m.alipay.com\""));
		assertTrue(AlipayOrderBuilder.buildOrderInfo(fields, false).contains("&it_b_pay=\"15m\""));
	}

	@Test
	public void rsaSignGivesASignatureThePublicKeyVerifies() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		KeyPair pair = generator.generateKeyPair();
		String order = "partner=\"2088\"&total_fee=\"6.00\"";
		String sign = CryptoUtil.rsaSign(order, Base64Util.encode(pair.getPrivate().getEncoded()));
		Signature verifier = Signature.getInstance("SHA1WithRSA");
		verifier.initVerify(pair.getPublic());
		verifier.update(order.getBytes("UTF-8"));
		assertTrue(verifier.verify(java.util.Base64.getDecoder().decode(sign)));
		assertNull(CryptoUtil.rsaSign(order, "bm90IGEga2V5")); // not a key
	}

	static Object standIn(String method, Object... args) { // the stand-in's inverse of the client's calls
		ClassParameter<?>[] params = new ClassParameter<?>[args.length / 2];
		for (int i = 0; i < params.length; i++) {
			params[i] = ClassParameter.from((Class<?>) args[2 * i], args[2 * i + 1]);
		}
		return ReflectionHelpers.callStaticMethod(StandInServer.class, method, params);
	}

	static String key(String name) {
		return ReflectionHelpers.getStaticField(StandInServer.class, name);
	}

	@Test
	public void desAndMd5SignAreWhatTheStandInDecryptsAndAccepts() throws Exception {
		Map<String, String> query = new HashMap<String, String>();
		query.put("key", CryptoUtil.encryptDesHex("{\"uid\":\"7\"}"));
		query.put("sign", CryptoUtil.md5Sign(query.get("key")));
		assertEquals("7", ((JSONObject) standIn("signedKey", Map.class, query)).getString("uid"));
		query.put("sign", CryptoUtil.md5(query.get("key"))); // a plain md5 is not the sign
		try {
			standIn("signedKey", Map.class, query);
			fail();
		} catch (SecurityException expected) {
		}
		byte[] pay = android.util.Base64.decode(CryptoUtil.encryptDesBase64("gid=1&uid=7"), 0);
		assertEquals("gid=1&uid=7", new String((byte[]) standIn("des", int.class, Cipher.DECRYPT_MODE,
				String.class, key("PAY_KEY"), byte[].class, pay), "UTF-8"));
		JSONObject reply = new JSONObject().put("code", 1);
		assertEquals("{\"code\":1}", CryptoUtil.decryptDesAlt((String) standIn("encrypt", String.class,
				key("REPLY_KEY"), JSONObject.class, reply)));
		assertEquals("{\"code\":1}", CryptoUtil.decryptDes((String) standIn("encrypt", String.class,
				key("CONFIG_KEY"), JSONObject.class, reply)));
	}

	@Test
	public void base64EncodesAndDecodesEachPaddingCase() {
		String[][] cases = { { "", "" }, { "f", "Zg==" }, { "fo", "Zm8=" }, { "foo", "Zm9v" }, { "foob", "Zm9vYg==" } };
		for (String[] c : cases) {
			assertEquals(c[1], Base64Util.encode(c[0].getBytes()));
			assertEquals(c[0], new String(Base64Util.decode(c[1])));
		}
		byte[] high = { (byte) 0xff, (byte) 0xfe, (byte) 0x80, (byte) 0x81, 0x7f };
		assertEquals(java.util.Base64.getEncoder().encodeToString(high), Base64Util.encode(high));
		assertArrayEquals(high, Base64Util.decode(Base64Util.encode(high)));
		assertEquals("foo", new String(Base64Util.decode(" Zm\n9v\t")));
		for (String bad : new String[] { "Zm9", "Zh==", "Zm9=", "Zm=v", "Zg==Zm9v", "Zm9v*A==" }) {
			assertNull(bad, Base64Util.decode(bad));
		}
		assertNull(Base64Util.encode(null));
	}

	@Test
	public void styledToastShowsTheTextInTheSdkLayoutAtTheTop() {
		Toast toast = StyledToast.createStyledToast(RuntimeEnvironment.getApplication(), "欢迎 tb123456");
		toast.show();
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("欢迎 tb123456", text(toast.getView(), "tb_tv_newtoast_text"));
		assertEquals(Gravity.TOP, toast.getGravity());
	}
}
