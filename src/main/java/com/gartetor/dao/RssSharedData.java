/*
 * Keeps small RSS settings in a private SharedPreferences file, written synchronously with
 * commit().
 */
package com.gartetor.dao;

import android.content.Context;
import android.content.SharedPreferences;

public class RssSharedData {
	private static final String PREFS = "rss_shared_data";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static void saveSubscriptionVersion(Context context, long version) {
		prefs(context).edit().putLong("subscription_version", version).commit();
	}

	/**
	 * Only the preference changes here; MyStyle.MY_STYLE picks it up the next time the
	 * application's onCreate runs.
	 */
	public static void saveMyStyle(Context context, int style) {
		prefs(context).edit().putInt("my_style", style).commit();
	}

	public static int getMyStyle(Context context) {
		// Returns 0 when nothing is saved, the same as MyStyle's default.
		return prefs(context).getInt("my_style", 0);
	}
}
