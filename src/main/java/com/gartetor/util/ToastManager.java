package com.gartetor.util;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
	public static void showTextToast(Context context, int resId) {
		showTextToast(context, context.getString(resId));
	}

	public static void showTextToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showNoNetWorkMessage(Context context) {
		showTextToast(context, com.gartetor.R.string.message_no_network);
	}
}
