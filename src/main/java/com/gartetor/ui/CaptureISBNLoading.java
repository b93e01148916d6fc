/*
 * Echoes the "CaptureIsbn" extra on screen and reacts to borrow-machine markers.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.dao.SqliteShelfDao;
import com.gartetor.superlibshangyin.R;

/**
 * Shows the scanned code. A borrow-machine code names a book: it goes on the shelf and the screen
 * finishes with result 1.
 */
public class CaptureISBNLoading extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		String isbn = getIntent().getStringExtra("CaptureIsbn");
		((TextView) findViewById(R.id.tvContent)).setText(isbn);
		// Either marker anywhere in the text counts; the extra must be present.
		if (isbn.contains("BORROWMACHINE:") || isbn.contains("GEDE:")) {
			// Strips everything through the first marker and its colon: "XGEDE:123" leaves "123".
			new SqliteShelfDao(this).addBook(isbn.replaceFirst(".*?(BORROWMACHINE|GEDE):", ""));
			setResult(1);
			finish();
		}
	}
}
