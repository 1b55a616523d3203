/*
 * Returns the MD5 digest of the UTF-8 bytes of text as 32 lowercase hex digits, treating null as
 * an empty string.
 */
package com.rallevik.ninelongbaby.utils;

import java.security.MessageDigest;

/**
 * 聊天服务器登录密码：登录密码的 MD5（32 位小写十六进制）
 */
public class DESUtils {

	public static String hashed(String text) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte x : b) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
