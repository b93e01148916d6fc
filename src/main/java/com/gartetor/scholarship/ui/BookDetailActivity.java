/*
 * Displays a handed-over book's D and DX_NUMBER extras, formatted by the book_handed string, in a
 * plain single-text layout.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.superlibshangyin.R;

public class BookDetailActivity extends DefaultActivity {
	public static final String D = "d";
	public static final String DX_NUMBER = "dxNumber";
	/** True for a Chinese book. */
	public static final String LANGUAGE = "language";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		// Launchers must supply the extras: with none at all, getExtras returns null.
		Bundle book = getIntent().getExtras();
		((TextView) findViewById(R.id.tvContent)).setText(getString(R.string.book_handed, book.getCharSequence(D), book.getCharSequence(DX_NUMBER)));
	}
}
