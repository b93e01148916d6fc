/*
 * Stores one user's name, password and login mode in the private "login_info" preferences; each
 * save replaces the previous user.
 */
package com.gartetor.school;

import android.content.Context;
import android.content.SharedPreferences;

/** The signed-in user. The user name is "" when nobody is signed in. */
public class SaveLoginInfo {
	public static final int LOGIN_ONLINE = 1;
	/** Signed in without the network: checked again once it is back. */
	public static final int LOGIN_OFFLINE = 2;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("login_info", Context.MODE_PRIVATE);
	}

	public static void saveLoginInfo(Context context, String username, String password, int mode) {
		// commit writes all three keys together and synchronously.
		prefs(context).edit().putString("username", username).putString("password", password)
				.putInt("mode", mode).commit();
	}

	public static String getUsername(Context context) {
		return prefs(context).getString("username", "");
	}

	public static String getPassword(Context context) {
		return prefs(context).getString("password", "");
	}

	public static int getMode(Context context) {
		// 0 means never saved, which matches neither LOGIN_ONLINE nor LOGIN_OFFLINE.
		return prefs(context).getInt("mode", 0);
	}
}
