/*
 * Hashes the UTF-8 bytes of text with MD5. Each digest byte prints as two hex digits, so -1
 * becomes ff and 10 becomes 0a.
 */
package com.bralerix.qianming.util;

import java.security.MessageDigest;

public class MD5Generate {

	/** 32 位小写十六进制 MD5 */
	public static String getMD5Pass(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
