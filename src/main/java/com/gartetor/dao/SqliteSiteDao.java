/*
 * Caches a channel's items in the site table of rss.db and tracks who read each one. An instance
 * is bound to one channel uuid and every query filters on it, so the same item id in another
 * channel is a separate row. Loading tasks call save as items arrive and getPage to read them back
 * in pages of PAGE_SIZE. Readers are recorded with updateReadUsers and checked with isRead.
 */
package com.gartetor.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssSiteInfo;

import java.util.ArrayList;
import java.util.List;

/** The cached items of one channel, in the order they were first saved, and who read them. */
public class SqliteSiteDao {
	/**
	 * ChannelContentLoadLocalTask also divides by this when it computes its page total.
	 */
	public static final int PAGE_SIZE = 10;
	private final SQLiteDatabase db;
	private final String channelUuid;

	private SqliteSiteDao(SQLiteDatabase db, String channelUuid) {
		this.db = db;
		this.channelUuid = channelUuid;
	}

	public static SqliteSiteDao getInstance(Context context, String channelUuid) {
		return new SqliteSiteDao(RssDbHelper.get(context), channelUuid);
	}

	public int getCount() {
		return (int) DatabaseUtils.queryNumEntries(db, "site", "channel = ?", new String[] { channelUuid });
	}

	/**
	 * Returns null when the item is not cached; otherwise only the id and the read users are
	 * filled.
	 */
	public RssSiteInfo getSiteInfo(String itemId) {
		Cursor c = db.query("site", new String[] { "readUsers" }, "channel = ? AND id = ?",
				new String[] { channelUuid, itemId }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				return null;
			}
			RssSiteInfo info = new RssSiteInfo();
			info.setId(itemId);
			info.setAlreadyReadedUsers(c.getString(0));
			return info;
		} finally {
			c.close();
		}
	}

	public void updateReadUsers(String itemId, String username) {
		// Appends ",name" to the stored list, with IFNULL starting it from "" on the first read.
		// No row changes when the item is not cached, and a repeated call appends the name again.
		db.execSQL("UPDATE site SET readUsers = IFNULL(readUsers, '') || ? WHERE channel = ? AND id = ?",
				new Object[] { "," + username, channelUuid, itemId });
	}

	public boolean isRead(String itemId, String username) {
		RssSiteInfo info = getSiteInfo(itemId);
		// Wrapping in commas matches whole names only: with ",ann,bob" stored, "bob" finds ",bob,"
		// and counts as read, while "bo" does not.
		return info != null && info.getAlreadyReadedUsers() != null
				&& (info.getAlreadyReadedUsers() + ",").contains("," + username + ",");
	}

	/** Updates the row of an item already cached (keeping its read users), else adds it last. */
	public void save(RssChannelItemInfo item) {
		ContentValues values = new ContentValues();
		values.put("title", item.getTitle());
		values.put("pubDate", item.getPubDate());
		values.put("cover", item.getIphCover());
		values.put("content", item.getContent());
		values.put("reVersion", item.getReVersion());
		// The update leaves out readUsers and does not touch rowid, so a refreshed item keeps its
		// readers and its place in page order. A new row with channel and id is inserted only when
		// no row matched.
		if (db.update("site", values, "channel = ? AND id = ?", new String[] { channelUuid, item.getId() }) == 0) {
			values.put("channel", channelUuid);
			values.put("id", item.getId());
			db.insert("site", null, values);
		}
	}

	/** Page numbers start at 1. */
	public List<RssChannelItemInfo> getPage(int pageNo) {
		// Page 1 reads rows 1 to 10, and page 3 skips 20 rows to read 21 to 30; a page past the
		// end comes back empty.
		Cursor c = db.rawQuery("SELECT id, title, pubDate, cover, content, reVersion FROM site WHERE channel = ?"
				+ " ORDER BY rowid LIMIT ? OFFSET ?", new String[] { channelUuid, String.valueOf(PAGE_SIZE),
				String.valueOf((pageNo - 1) * PAGE_SIZE) });
		List<RssChannelItemInfo> items = new ArrayList<RssChannelItemInfo>();
		try {
			while (c.moveToNext()) {
				RssChannelItemInfo item = new RssChannelItemInfo();
				item.setId(c.getString(0));
				item.setTitle(c.getString(1));
				item.setPubDate(c.getString(2));
				item.setIphCover(c.getString(3));
				item.setContent(c.getString(4));
				item.setReVersion(c.getString(5));
				items.add(item);
			}
		} finally {
			c.close();
		}
		return items;
	}
}
