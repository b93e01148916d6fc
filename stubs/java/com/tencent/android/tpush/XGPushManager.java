package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

/** Stand-in for the push SDK (the push service host is not here): the registration and a tapped notification. */
public class XGPushManager {
	private static String account;

	/**
	 * This only stores the account, unlike the SDK, which registers with the push service in the
	 * background.
	 */
	public static void registerPush(Context context, String account) {
		XGPushManager.account = account;
	}

	public static void unregisterPush(Context context) {
		account = null;
	}

	public static boolean isRegistered() {
		return account != null;
	}

	public static String getAccount() {
		return account;
	}

	public static void clickNotification(Context context, String content) {
		context.sendBroadcast(new Intent("com.tencent.android.tpush.action.FEEDBACK")
				.setPackage(context.getPackageName()).putExtra("content", content));
	}
}
