/*
 * A Serializable book record parsed from JSON, which can travel as an intent extra, as
 * OpdsBookDetailActivity reads one.
 */
package com.gartetor.bookstore.document;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/** An OPDS book. */
public class BookInfo implements Serializable {
	private String title;
	private String author;

	/** The book in the JSON, or null when it is missing, does not parse or has no title. */
	public static BookInfo getObjectByJson(String json) {
		try {
			JSONObject object = new JSONObject(json);
			BookInfo book = new BookInfo();
			// getString throws when "title" is absent, which sends control to the null return.
			book.title = object.getString("title");
			// optString yields "" when "author" is absent, so {"title":"X"} gives the author "".
			book.author = object.optString("author");
			return book;
		} catch (JSONException | NullPointerException e) {
			return null;
		}
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}
}
