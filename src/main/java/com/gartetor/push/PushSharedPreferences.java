/*
 * Reads and writes boolean switches in the "push" preferences file.
 */
package com.gartetor.push;

import android.content.Context;

/** The push settings. A switch never saved counts as on. */
public class PushSharedPreferences {
	public static void saveBoolean(Context context, String key, boolean value) {
		// commit writes synchronously, so the value is on disk before this returns.
		context.getSharedPreferences("push", 0).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key) {
		return context.getSharedPreferences("push", 0).getBoolean(key, true);
	}
}
