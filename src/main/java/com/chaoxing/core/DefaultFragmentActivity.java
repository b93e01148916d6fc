/*
 * Does the same brightness step as DefaultActivity, for screens built on the support library's
 * FragmentActivity; both read the value from AppGlobalConfig each time they resume.
 */
package com.chaoxing.core;

import android.support.v4.app.FragmentActivity;

import com.chaoxing.core.util.AppGlobalConfig;
import com.gartetor.util.ScreenBrightnessTool;

public class DefaultFragmentActivity extends FragmentActivity {
	/** Applies the brightness saved in Settings (-1, none saved, leaves the system's). */
	@Override
	protected void onResume() {
		super.onResume();
		ScreenBrightnessTool.brightnessPreviewFromPercent(this, AppGlobalConfig.getScreenBrightness(this));
	}
}
