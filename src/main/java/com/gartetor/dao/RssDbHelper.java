/*
 * Creates and hands out the rss.db database. Its site, collections and user_setting tables back
 * SqliteSiteDao, SqliteCollectionsDao and SqliteUserSettingDao.
 */
package com.gartetor.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The one database of the Sqlite*Dao classes, shared per application context. */
class RssDbHelper extends SQLiteOpenHelper {
	private static RssDbHelper instance;
	private static Context instanceContext;

	/**
	 * Caches one helper keyed by the application context, so all DAOs get the same writable
	 * connection; a call with a different application context replaces the helper. synchronized
	 * keeps two threads from building helpers at once.
	 */
	static synchronized SQLiteDatabase get(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instanceContext != app) {
			instance = new RssDbHelper(app);
			instanceContext = app;
		}
		return instance.getWritableDatabase();
	}

	private RssDbHelper(Context context) {
		super(context, "rss.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE site (channel TEXT, id TEXT, title TEXT, pubDate TEXT, cover TEXT,"
				+ " content TEXT, reVersion TEXT, readUsers TEXT, UNIQUE (channel, id))");
		db.execSQL("CREATE TABLE collections (uuid TEXT PRIMARY KEY, channel TEXT, url TEXT,"
				+ " cataId TEXT, resourceType INTEGER)");
		db.execSQL("CREATE TABLE user_setting (username TEXT PRIMARY KEY, rssFontLevel INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
