/*
 * Reads the system brightness setting through the context given to the Builder factory, and
 * previews a brightness on a single activity's window.
 */
package com.gartetor.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenBrightnessTool {
	private Context context;

	public static ScreenBrightnessTool Builder(Context context) {
		ScreenBrightnessTool tool = new ScreenBrightnessTool();
		tool.context = context;
		return tool;
	}

	/** 0..255, 128 when unset. */
	public int getSystemBrightness() {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
	}

	public static void brightnessPreviewFromPercent(Activity activity, float percent) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		// The value is stored as given, and the window reads screenBrightness on a 0 to 1 scale; a
		// negative value means the user's preferred brightness.
		params.screenBrightness = percent;
		activity.getWindow().setAttributes(params);
	}
}
