/*
 * Each public method names one usage event and hands it, with the caller's context, to onEvent,
 * which writes a single info log line.
 */
package com.gartetor.util;

import android.content.Context;

/**
 * The app's usage statistics. The statistics service is a host that is not here, so each event is
 * recorded in the log.
 */
public class StatWrapper {
	private static final String TAG = "StatWrapper";

	private static void onEvent(Context context, String event) {
		// The simple class name of the context identifies the screen: onPause called from an
		// activity class named Foo logs "onPause Foo". The context must not be null.
		L.i(TAG, event + " " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		onEvent(context, "onPause");
	}

	public static void onResume(Context context) {
		onEvent(context, "onResume");
	}

	public static void onAddSubscribe(Context context) {
		onEvent(context, "onAddSubscribe");
	}

	public static void onUseSubscribe(Context context) {
		onEvent(context, "onUseSubscribe");
	}

	public static void onClearCache(Context context) {
		onEvent(context, "onClearCache");
	}

	public static void onOpenBindAccount(Context context) {
		onEvent(context, "onOpenBindAccount");
	}

	public static void onChangeLightness(Context context) {
		onEvent(context, "onChangeLightness");
	}

	public static void onChangeThemeStyle(Context context) {
		onEvent(context, "onChangeThemeStyle");
	}

	public static void onScanBarcode(Context context) {
		onEvent(context, "onScanBarcode");
	}

	public static void onScanBarcodeManual(Context context) {
		onEvent(context, "onScanBarcodeManual");
	}
}
