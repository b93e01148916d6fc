/*
 * Reuses the book screen unchanged and adds a fromWhere extra key.
 */
package com.gartetor.scholarship.ui;

/** A journal, shown like a book (D, DX_NUMBER). */
public class JournalDetailActivity extends BookDetailActivity {
	public static final String KEY_FROM_WHERE = "fromWhere";
}
