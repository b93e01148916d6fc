/*
 * Shows the about screen, filling its version label with the static ProductConfig.version, so that
 * value must be assigned before this activity is created.
 */
package com.gartetor.ui.settings;

import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.superlibshangyin.R;
import com.gartetor.util.ProductConfig;

public class AboutSuperlibActivity extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		((TextView) findViewById(R.id.tvVersion)).setText("版本 " + ProductConfig.version);
	}
}
