/*
 * Shows a fixed caption in the plain layout as the entry screen for resource channels.
 */
package com.gartetor.scholarship.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.superlibshangyin.R;

public class ResourceChannelActivity extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_plain must provide tvContent, which the next line looks up.
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.tvContent)).setText("图书、期刊与论文");
	}
}
