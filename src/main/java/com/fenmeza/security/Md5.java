/*
 * Hashes a string's bytes in the given charset with MD5 and renders the digest as lowercase hex.
 */
package com.fenmeza.security;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要
 */
public class Md5 {

	/**
	 * 按 charset 编码 text 后取 MD5，返回 32 位小写十六进制串
	 */
	public static String toHex(String text, String charset)
			throws NoSuchAlgorithmException, UnsupportedEncodingException {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(charset));
		StringBuilder hex = new StringBuilder();
		for (byte b : digest) {
			// The formatter treats a negative byte as unsigned (for example, -1 gives "ff"), so
			// the 16 digest bytes always give 32 characters.
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}
}
