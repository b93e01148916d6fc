/*
 * Detail screen that shows a book's title and author through the opds_book format string. The
 * starting intent must carry a BookInfo under the "bookInfo" extra.
 */
package com.gartetor.bookstore.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.superlibshangyin.R;

public class OpdsBookDetailActivity extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		BookInfo book = (BookInfo) getIntent().getSerializableExtra("bookInfo");
		((TextView) findViewById(R.id.tvContent)).setText(getString(R.string.opds_book, book.getTitle(), book.getAuthor()));
	}
}
