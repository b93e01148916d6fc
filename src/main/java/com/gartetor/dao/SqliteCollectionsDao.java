/*
 * Reads and writes subscribed channels in the shared rss.db collections table, one row per uuid.
 * Each getInstance call wraps the same connection from RssDbHelper, so instances are cheap and see
 * each other's writes.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssChannelInfo;

import java.util.ArrayList;
import java.util.List;

/** The subscribed channels. The channels read back have addState 0 (subscribed). */
public class SqliteCollectionsDao {
	private final SQLiteDatabase db;

	private SqliteCollectionsDao(SQLiteDatabase db) {
		this.db = db;
	}

	public static SqliteCollectionsDao getInstance(Context context) {
		return new SqliteCollectionsDao(RssDbHelper.get(context));
	}

	public void add(RssChannelInfo channel) {
		ContentValues values = new ContentValues();
		values.put("uuid", channel.getUuid());
		values.put("channel", channel.getChannel());
		values.put("url", channel.getUrl());
		values.put("cataId", channel.getCataId());
		values.put("resourceType", channel.getResourceType());
		// REPLACE deletes the old row for this uuid and inserts a new one, so a channel added
		// again gets a new rowid and sorts last in getChannels.
		db.insertWithOnConflict("collections", null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public List<RssChannelInfo> getChannels(int resourceType) {
		Cursor c = db.query("collections", new String[] { "uuid", "channel", "url", "cataId" },
				"resourceType = ?", new String[] { String.valueOf(resourceType) }, null, null, "rowid");
		List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
		try {
			while (c.moveToNext()) {
				RssChannelInfo info = new RssChannelInfo();
				info.setUuid(c.getString(0));
				info.setChannel(c.getString(1));
				info.setUrl(c.getString(2));
				info.setCataId(c.getString(3));
				// resourceType is not selected from the table, because the WHERE clause already
				// fixes it to the argument.
				info.setResourceType(resourceType);
				channels.add(info);
			}
		} finally {
			c.close();
		}
		return channels;
	}

	public boolean isSubscribed(String uuid) {
		// Matches the uuid across every resourceType.
		return DatabaseUtils.queryNumEntries(db, "collections", "uuid = ?", new String[] { uuid }) > 0;
	}
}
