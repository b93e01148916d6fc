/*
 * Stores each user's RSS font level in the user_setting table of the shared rss.db, one row per
 * username.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.UserSettingInfo;

public class SqliteUserSettingDao {
	private final SQLiteDatabase db;

	private SqliteUserSettingDao(SQLiteDatabase db) {
		this.db = db;
	}

	public static SqliteUserSettingDao getInstance(Context context) {
		return new SqliteUserSettingDao(RssDbHelper.get(context));
	}

	/**
	 * Returns null when the user has no saved row, so callers must supply their own default.
	 */
	public UserSettingInfo get(String username) {
		Cursor c = db.query("user_setting", new String[] { "rssFontLevel" }, "username = ?",
				new String[] { username }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			UserSettingInfo info = new UserSettingInfo();
			info.setUsername(username);
			info.setRssFontLevel(c.getInt(0));
			return info;
		} finally {
			c.close();
		}
	}

	public void insertOrUpdate(UserSettingInfo info) {
		ContentValues values = new ContentValues();
		values.put("username", info.getUsername());
		values.put("rssFontLevel", info.getRssFontLevel());
		// REPLACE overwrites the row of an existing username; with only these two columns, nothing
		// else is lost.
		db.insertWithOnConflict("user_setting", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}
}
