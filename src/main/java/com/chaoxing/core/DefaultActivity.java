/*
 * Base activity that applies the saved screen brightness again on every resume, so a value changed
 * in Settings takes effect when the user returns to any subclass screen.
 */
package com.chaoxing.core;

import android.app.Activity;

import com.chaoxing.core.util.AppGlobalConfig;
import com.gartetor.util.ScreenBrightnessTool;

public class DefaultActivity extends Activity {
	/** Applies the brightness saved in Settings (-1, none saved, leaves the system's). */
	@Override
	protected void onResume() {
		super.onResume();
		ScreenBrightnessTool.brightnessPreviewFromPercent(this, AppGlobalConfig.getScreenBrightness(this));
	}
}
