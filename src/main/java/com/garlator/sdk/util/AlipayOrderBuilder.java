/*
 * Turns a ';;;'-separated order string into quoted key="value" pairs joined by '&' for an Alipay
 * mobile payment, then adds fixed service, payment type, charset and return values.
 */
package com.garlator.sdk.util;

import java.net.URLDecoder;

public final class AlipayOrderBuilder {
	
	public static String buildOrderInfo(String orderInfo,boolean isInitPay) {
		// Indexes 0 to 4 are always read, and index 7 too unless isInitPay is set, so a shorter
		// string throws ArrayIndexOutOfBoundsException.
		String fields[] = orderInfo.split(";;;");
		String signType = CryptoUtil.reverseAndDecode("43 16 111 011 59 101 001 79 411 611 59 611 711 111 83 43 901 111 99 64 711 89 301 011 111 611 46 121 79 211 43 16 001 501 59 411 101 801 801 101 511 83 43 65 25 05 15 25 84 15 65 45 94 84 55 65 65 84 05 43 16 411 101 011 611 411 79 211");
		
		// 订单
		String orderInfoStr = signType + fields[0] + "\"";
		
		// 商品名，商品介绍，价格，支付后后回调的url
		try {
			// Decoding turns '+' and %XX escapes back into text, so Gem%20Pack becomes Gem Pack;
			// if the subject decode throws, the body is skipped as well.
			orderInfoStr += "&subject=\""+URLDecoder.decode(fields[1],"UTF-8")+"\"";
			orderInfoStr += "&body=\""+URLDecoder.decode(fields[2],"UTF-8")+"\"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		orderInfoStr += "&total_fee=\"" + fields[3] + "\"";
		orderInfoStr += "&notify_url=\"" + fields[4] + "\"";
		
		// 服务接口名称， 固定值
		orderInfoStr += "&service=\"mobile.securitypay.pay\"";
		
		// 支付类型， 固定值
		orderInfoStr += "&payment_type=\"1\"";
		
		// 参数编码， 固定值
		orderInfoStr += "&_input_charset=\"utf-8\"";
		
		// 设置未付款交易的超时时间
		String timeout = isInitPay?"30m":fields[7];
		// An initial payment always gets a 30m timeout, whatever the string holds.
		orderInfoStr += "&it_b_pay=\"" + timeout + "\"";
		
		// 支付成功后跳转的页面
		orderInfoStr += "&return_url=\"m.alipay.com\"";
		
		return orderInfoStr;
	}
}
