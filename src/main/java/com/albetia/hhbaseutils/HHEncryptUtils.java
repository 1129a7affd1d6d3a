package com.albetia.hhbaseutils;

import java.security.MessageDigest;

/**
 * MD5 digests as lower-case hex. A null input is digested as "".
 */
public class HHEncryptUtils {

	/** The 32-char MD5 of text (UTF-8). */
	public static String encodeMD5_32(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The 16-char MD5: the middle of the 32-char one (chars 8 to 24). */
	public static String encodeMD5_16(String text) {
		return encodeMD5_32(text).substring(8, 24);
	}
}
