/*
 * Each getInstance call builds a new key spec from the key's UTF-8 bytes, and decode makes a fresh
 * Cipher for every call.
 */
package com.selmevia.xinhuoweiyingjia.Util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器下发的分享包名：Base64 编码的 AES（ECB，PKCS5 填充）密文，密钥为16字节。
 */
public class MCryptUtils {
	public static final String DEFAULT_KEY = "selmevia@winner!";
	private final SecretKeySpec keySpec;

	private MCryptUtils(String key) {
		// AES takes keys of only 16, 24 or 32 bytes; any other length makes cipher.init throw, so
		// decode then always returns the empty string.
		keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
	}

	public static MCryptUtils getInstance(String key) {
		return new MCryptUtils(key);
	}

	/**
	 * 无法解密时返回空串。
	 */
	public String decode(String encoded) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			// trim drops whitespace around the Base64 text, and Base64.DEFAULT also accepts line
			// breaks inside it.
			byte[] plain = cipher.doFinal(Base64.decode(encoded.trim(), Base64.DEFAULT));
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Bad Base64, a wrong key, bad padding or null input all land here, so callers can't
			// tell a failure from an empty plaintext.
			return "";
		}
	}
}
