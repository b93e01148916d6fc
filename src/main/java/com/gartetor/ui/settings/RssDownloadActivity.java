/*
 * A placeholder screen: the plain layout's text is the not_provided string formatted with this
 * activity's own title, so each subclass shows its own title in it.
 */
package com.gartetor.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.superlibshangyin.R;

public class RssDownloadActivity extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.tvContent)).setText(getString(R.string.not_provided, getTitle()));
	}
}
