/*
 * Regex checks on text, one for URLs and one for ISBNs.
 */
package com.gartetor.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtils {
	/**
	 * The lookarounds stop a match inside a longer run of digits. A 13-digit ISBN must start with
	 * 978 or 979, and only an uppercase X may end an ISBN-10.
	 */
	private static final Pattern ISBN = Pattern.compile("(?<!\\d)(97[89]\\d{10}|\\d{9}[\\dX])(?!\\d)");

	/** An http or https address. */
	public static boolean checkUrl(String text) {
		return text.matches("(?i)https?://\\S+");
	}

	/** The ISBN-13 or ISBN-10 in the text (hyphens dropped), else null. */
	public static String getISBN(String text) {
		Matcher matcher = ISBN.matcher(text.replace("-", ""));
		return matcher.find() ? matcher.group(1) : null;
	}
}
