package com.garlator.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Utilities a game may call directly (job 21). */
public class UtilitiesTest {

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
}
