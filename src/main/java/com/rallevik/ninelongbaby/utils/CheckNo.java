/*
 * Checks that a string is one or more digits; empty and null both fail.
 */
package com.rallevik.ninelongbaby.utils;

/**
 * 数字校验
 */
public class CheckNo {

	/** 非空且全为数字 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("\\d+");
	}
}
