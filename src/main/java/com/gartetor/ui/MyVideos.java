/*
 * Displays the video folder's entries, one per line.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.video.util.VideoModuleConfig;
import com.gartetor.superlibshangyin.R;

import java.io.File;

/** Lists the file names in the video folder. */
public class MyVideos extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plain);
		// File.list returns null when the path is not a readable directory, which is shown as
		// empty text; the order is whatever the filesystem gives.
		String[] names = new File(VideoModuleConfig.videoFolderPath).list();
		((TextView) findViewById(R.id.tvContent)).setText(names == null ? "" : TextUtils.join("\n", names));
	}
}
