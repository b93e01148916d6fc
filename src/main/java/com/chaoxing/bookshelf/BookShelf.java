/*
 * Shows every book from the shelf database as one text block, one name per line in the order
 * added, or the shelf_empty string when there are none. For books "A" and "B" the view shows "A",
 * a line break, then "B".
 */
package com.chaoxing.bookshelf;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.dao.SqliteShelfDao;
import com.gartetor.superlibshangyin.R;

import java.util.List;

/** Lists the books on the shelf. */
public class BookShelf extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		List<String> books = new SqliteShelfDao(this).getBooks();
		((TextView) findViewById(R.id.tvContent)).setText(books.isEmpty() ? getString(R.string.shelf_empty) : TextUtils.join("\n", books));
	}
}
