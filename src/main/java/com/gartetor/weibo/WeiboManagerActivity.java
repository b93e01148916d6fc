/*
 * Shows the plain layout with the account_bind_desc string as its only content, and has no other
 * behaviour.
 */
package com.gartetor.weibo;

import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.superlibshangyin.R;

public class WeiboManagerActivity extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		((TextView) findViewById(R.id.tvContent)).setText(R.string.account_bind_desc);
	}
}
