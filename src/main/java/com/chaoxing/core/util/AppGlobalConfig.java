/*
 * Stores app-wide settings; the screen brightness lives in a private SharedPreferences file that
 * the base activities read back on each resume.
 */
package com.chaoxing.core.util;

import android.content.Context;

public class AppGlobalConfig {
	public static String STARTACTIVITY;
	public static String STOPACTIVITY;

	private static final String PREFS = "app_global_config";
	private static final String KEY_BRIGHTNESS = "screen_brightness";

	/** The saved brightness (0..1), or -1 when none is saved. */
	public static float getScreenBrightness(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getFloat(KEY_BRIGHTNESS, -1);
	}

	/**
	 * commit() writes synchronously, so a brightness saved here is already visible to the next
	 * onResume that calls getScreenBrightness.
	 */
	public static void saveScreenBrightness(Context context, float brightness) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putFloat(KEY_BRIGHTNESS, brightness).commit();
	}
}
