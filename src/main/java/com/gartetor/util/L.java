/*
 * Info-level logging; the one-argument form always uses the fixed tag "superlib".
 */
package com.gartetor.util;

import android.util.Log;

public class L {
	private static final String TAG = "superlib";

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
