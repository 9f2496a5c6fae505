/*
 * Collects the SDK's MD5, RSA signing and DES helpers. Embedded keys and the MD5 salt are stored
 * as reversed, space-separated decimal character codes, and reverseAndDecode rebuilds them on each
 * call. Encryption goes through desEncrypt, which uses one key string as both DES key and IV and
 * returns hex or Base64. Every public decrypt method goes through desDecrypt, which only reads hex
 * input.
 */
package com.garlator.sdk.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加密解密辅助
 * 
 */
public final class CryptoUtil {

	/**
	 * 生成MD5签名
	 * 
	 * @param source
	 *            待签名字符串
	 * @return MD5字符串
	 */
	public static String md5Sign(String source) {
		// The decoded salt is appended after the source before hashing, so md5Sign(s) equals md5(s
		// + salt).
		return md5(source + reverseAndDecode("05 47 49 39 49 78 79 501 34"));
	}

	/**
	 * 生成MD5
	 * 
	 * @param input
	 *            字符串
	 * @return 十六进制MD5字符串，编码失败时为null
	 */
	public static String md5(String input) {
		try {
			// Every Java platform must support UTF-8, so the null return is not reached in normal
			// use.
			return md5Hex(input.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 十六进制编码MD5
	 * 
	 * @param data
	 *            原始数据
	 * @return 十六进制MD5字符串
	 */
	private static String md5Hex(final byte[] data) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.reset();
			md5.update(data);
			byte[] digest = md5.digest();
			StringBuilder ret = new StringBuilder();
			final String separator = "";
			String byteHex;
			for (byte b : digest) {
				// Masking with 0xFF maps a signed byte to 0..255; for example, (byte)0xA3 = -93
				// becomes 163, which is hex "a3". A single digit such as "7" is padded to "07", so
				// a 16-byte digest always gives 32 lowercase characters.
				byteHex = Integer.toHexString(b & 0xFF);
				if (byteHex.length() == 1) {
					ret.append("0").append(byteHex);
				} else {
					ret.append(byteHex);
				}
				// The separator is empty, so the digest stays one unbroken hex string.
				ret.append(separator);
			}
			return ret.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * RSA签名（SHA1WithRSA）
	 * 
	 * @param signedString
	 *            待签名串
	 * @param privateKey
	 *            Base64编码的PKCS8私钥
	 * @return Base64编码的签名，失败时为null
	 */
	public static String rsaSign(String signedString, String privateKey) {
		try {
			// The private key arrives as Base64 text and is decoded into PKCS#8 bytes before the
			// RSA KeyFactory rebuilds it.
			PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
					Base64Util.decode(privateKey));
			KeyFactory keyf = KeyFactory.getInstance("RSA");
			PrivateKey priKey = keyf.generatePrivate(priPKCS8);
			Signature signature = Signature.getInstance("SHA1WithRSA");
			signature.initSign(priKey);
			signature.update(signedString.getBytes("UTF-8"));
			return Base64Util.encode(signature.sign());
		} catch (Exception e) {
			// Any failure, such as a malformed key, is printed and turned into a null return, so
			// callers must check for null.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * DES算法加密
	 * 
	 * @param target
	 *            待加密字符串
	 * @param key
	 *            DES密钥
	 * @param type
	 *            加密方式, 0：HEX加密，1：BASE64
	 * @return 加密后结果
	 */
	private static String desEncrypt(String target, String key, int type) {
		IvParameterSpec iv;
		DESKeySpec deskey;
		SecretKeyFactory keyFactory;
		SecretKey secretKey;
		Cipher cipher;
		String result = null;
		try {
			// The same UTF-8 key bytes serve as IV and key. DES/CBC needs an IV of exactly 8
			// bytes, and DESKeySpec needs at least 8, so the key string must encode to 8 bytes for
			// init to succeed.
			iv = new IvParameterSpec(key.getBytes("UTF-8"));// 向量
			deskey = new DESKeySpec(key.getBytes("UTF-8")); // 加密
			keyFactory = SecretKeyFactory.getInstance("DES");
			secretKey = keyFactory.generateSecret(deskey);
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
			// A type other than 0 or 1 leaves result null, and null is returned.
			switch (type) {
			case 0:
				// The plaintext is encoded with the platform default charset, not UTF-8. toHex
				// returns uppercase, which is lowered here, so type 0 output is lowercase hex.
				result = toHex(cipher.doFinal(target.getBytes())).toLowerCase();
				break;
			case 1:
				result = Base64.encodeToString(
						cipher.doFinal(target.getBytes()), Base64.NO_WRAP);
				break;
			}
			return result;
		} catch (Throwable e) {
			// rethrow lets checked crypto exceptions escape unwrapped from a method that declares
			// none. The throw keyword only meets Java's definite-return rule, since rethrow never
			// returns normally.
			throw CryptoUtil.<RuntimeException>rethrow(e);
		}
	}
	
	/**
	 * 数组转换成十六进制字符串
	 * 
	 * @param bytes
	 *            数组
	 * @return 转换后的结果
	 */
	private static String toHex(byte[] bytes) {
		String hexString = "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < bytes.length; i++) {
			// Each byte becomes two uppercase hex digits; for example, 0x0F gives "f", which is
			// padded and uppercased to "0F".
			hexString = Integer.toHexString(bytes[i] & 0xff);
			if (hexString.length() == 1) {
				hexString = "0" + hexString;
			}
			sb.append(hexString.toUpperCase());
		}
		return sb.toString();
	}
	
	/**
	 * 十六进制字符串转换成 byte 数组
	 * 
	 * @param str
	 *            十六进制字符串
	 * @return 转换后的结果
	 */
	private static byte[] hexToBytes(String str) {
		byte[] bytes;
		// Empty input returns null rather than an empty array.
		if (str.length() <= 0) {
			return null;
		} else {
			// Only length/2 digit pairs are read, so an odd-length string loses its last digit.
			bytes = new byte[str.length() / 2];
			for (int i = 0; i < str.length() / 2; i++) {
				String subStr = str.substring(i * 2, i * 2 + 1);
				String subStr1 = str.substring(i * 2 + 1, i * 2 + 2);
				// Each pair is read as high nibble times 16 plus low nibble; for example, "A3" is
				// 10*16 + 3 = 163, which casts to byte -93. parseInt accepts both letter cases.
				bytes[i] = (byte) (Integer.parseInt(subStr, 16) * 16 + Integer
						.parseInt(subStr1, 16));
			}
			return bytes;
		}
	}
	
	/**
	 * DES加密，十六进制编码
	 * 
	 * @param target
	 *            待加密字符串
	 * @return 加密后结果
	 */
	public static String encryptDesHex(String target) {
		// The key is rebuilt from reversed character codes on every call. The output is lowercase
		// hex, which hexToBytes in desDecrypt accepts.
		return desEncrypt(target, reverseAndDecode("621 67 901 04 18 45 19 96"), 0);
	}

	/**
	 * DES解密，十六进制编码
	 * 
	 * @param encrypt
	 *            待解密字符串
	 * @return 解密密后结果
	 * @throws InvalidAlgorithmParameterException
	 *             invalid algorithm exception
	 * @throws InvalidKeyException
	 *             invalid key exception
	 * @throws NoSuchAlgorithmException
	 *             no such algorithm exception
	 * @throws BadPaddingException
	 *             bad padding exception
	 * @throws IllegalBlockSizeException
	 *             illegal block exception
	 * @throws NoSuchPaddingException
	 *             no such padding exception
	 */
	public static String decryptDes(String encrypt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Decodes hex input with its own embedded key string, rebuilt by reverseAndDecode.
		return desDecrypt(reverseAndDecode("73 76 801 76 37 611 34 89"), encrypt);
	}
	
	/**
	 * DES加密，BASE64
	 * 
	 * @param target
	 *            待加密字符串
	 * @return 加密后结果
	 */
	public static String encryptDesBase64(String target) {
		// The output is Base64 with no line breaks. No method here decrypts Base64, because
		// desDecrypt reads hex.
		return desEncrypt(target, reverseAndDecode("45 79 35 45 65 001 99 45"), 1);
	}

	/**
	 * DES解密，十六进制编码
	 * 
	 * @param encrypt
	 *            待解密字符串
	 * @return 解密后结果
	 * @throws InvalidAlgorithmParameterException
	 *             invalid algorithm exception
	 * @throws InvalidKeyException
	 *             invalid key exception
	 * @throws NoSuchAlgorithmException
	 *             no such algorithm exception
	 * @throws BadPaddingException
	 *             bad padding exception
	 * @throws IllegalBlockSizeException
	 *             illegal block exception
	 * @throws NoSuchPaddingException
	 *             no such padding exception
	 */
	public static String decryptDesFixed(String encrypt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// The literal key has 8 ASCII characters, which meets the 8-byte key and IV length that
		// DES/CBC needs.
		return desDecrypt("changeme", encrypt);
	}

	/**
	 * DES解密（另一密钥），十六进制编码
	 *
	 * @param encrypt
	 *            待解密字符串
	 * @return 解密后结果
	 */
	public static String decryptDesAlt(String encrypt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		// Same hex decryption as decryptDes, but with another reversed-code key string.
		return desDecrypt(reverseAndDecode("35 24 021 811 78 65 47 84"), encrypt);
	}
	
	/**
	 *  DES解密
	 *
	 * @param key 密钥
	 * @param encrypt 待解密
	 * @return 解密后结果
	 *
	 * @throws InvalidAlgorithmParameterException invalid algorithm exception
	 * @throws InvalidKeyException invalid key exception
	 * @throws NoSuchAlgorithmException no such algorithm exception
	 * @throws BadPaddingException bad padding exception
	 * @throws IllegalBlockSizeException illegal block exception
	 * @throws NoSuchPaddingException no such padding exception
	 */
	private static String desDecrypt(String key, String encrypt)
			throws InvalidAlgorithmParameterException, InvalidKeyException,
			NoSuchAlgorithmException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {
		String result;
		IvParameterSpec iv;
		SecretKeySpec key2;
		Cipher cipher;
		// Key bytes use the platform default charset here, while desEncrypt uses UTF-8; the two
		// agree for ASCII keys.
		iv = new IvParameterSpec(key.getBytes()); // 向量
		// The raw key bytes go straight into SecretKeySpec, with no DESKeySpec or key factory as
		// in desEncrypt.
		key2 = new SecretKeySpec(key.getBytes(), "DES");// key
		cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");// DES加密方式
		cipher.init(Cipher.DECRYPT_MODE, key2, iv);
		byte[] decrypted = cipher.doFinal(hexToBytes(encrypt));
		// The decrypted bytes are turned into text with the platform default charset.
		result = new String(decrypted);
		return result;
	}
	
	/**
	 * Reverses the whole string one character at a time, then parses the space-separated decimal
	 * codes. For example, "501 79" reverses to "97 105" and yields "ai".
	 */
	public static String reverseAndDecode(String str) {
	    StringBuilder sb = new StringBuilder();
	    for (char ch : str.toCharArray()) {
	        sb.insert(0, ch);
	    }

        String result = "";
        // This loop copies the parsed string one character at a time, leaving it unchanged.
        for (char ch : parseCharCodes(sb.toString()).toCharArray()) {
            result += ch;
        }

	    return result;
	}
	
	// 空格分隔的十进制字符码转换为字符串
	private static String parseCharCodes(String codes) {
	    // A token that is not a decimal integer stops parsing: the stack trace is printed and the
	    // characters decoded so far are returned.
	    String hexes[] = codes.split(" ");
		String str = "";
	    try {
            for (int index = 0; index < hexes.length; ++index) {
                str += (char)Integer.parseInt(hexes[index]);
            }
        } catch (Exception ex) {
	    	ex.printStackTrace();
        }

		return str;
	}

	// 不经包装地重新抛出任意异常
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so any Throwable, checked or not, is thrown as
		// is, while callers see RuntimeException as the return type.
		throw (T) thrown;
	}

}
