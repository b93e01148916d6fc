/*
 * Shows short toasts through one static Toast, which is reused for every message.
 */
package com.gartetor.util;

import android.content.Context;
import android.widget.Toast;

/** Keeps one toast: a new text replaces the one showing rather than queueing behind it. */
public class ToastManager {
	private static Toast toast;

	public static void showTextToast(Context context, int resId) {
		// Resolves the string with the caller's context, then takes the same path as a text
		// message.
		showTextToast(context, context.getString(resId));
	}

	public static void showTextToast(Context context, String text) {
		if (toast == null) {
			// The toast is built with the application context because it outlives the screen that
			// first asked for it.
			toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
		} else {
			toast.setText(text);
		}
		toast.show();
	}

	public static void showNoNetWorkMessage(Context context) {
		showTextToast(context, com.gartetor.R.string.message_no_network);
	}
}
