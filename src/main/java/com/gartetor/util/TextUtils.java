/*
 * A blank check: null, empty, or only whitespace after trim all count as blank.
 */
package com.gartetor.util;

public class TextUtils {
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}
}
