/*
 * Keeps shelf book names in a one-column SQLite table keyed by name, so adding a book already
 * there does nothing. Books are read back by rowid.
 */
package com.chaoxing.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** A book is on the shelf once. */
public class SqliteShelfDao extends SQLiteOpenHelper implements IShelfDao {
	public SqliteShelfDao(Context context) {
		super(context, "shelf.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE shelf (name TEXT PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void addBook(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		getWritableDatabase().insertWithOnConflict("shelf", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		// Each call opens the database and closes it again, so the helper holds no open connection
		// between addBook and getBooks.
		close();
	}

	public List<String> getBooks() {
		List<String> books = new ArrayList<String>();
		// rowid rises with each insert, so this order is the order in which books were first
		// added.
		Cursor cursor = getReadableDatabase().query("shelf", new String[] {"name"}, null, null, null, null, "rowid");
		while (cursor.moveToNext()) {
			books.add(cursor.getString(0));
		}
		cursor.close();
		close();
		return books;
	}
}
