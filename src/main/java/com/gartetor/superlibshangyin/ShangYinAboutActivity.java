/*
 * Extends the shared about screen so that tapping the website item opens a contact page in the
 * in-app web viewer. The page address comes from a string resource, and the viewer is given zoom,
 * an empty title, and 0 for both the client tools and web home button settings.
 */
package com.gartetor.superlibshangyin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.gartetor.document.WebViewerParams;
import com.gartetor.ui.WebAppViewerActivity;
import com.gartetor.ui.settings.AboutSuperlibActivity;

public class ShangYinAboutActivity extends AboutSuperlibActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		findViewById(R.id.tvWebSit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShangYinAboutActivity.this, WebAppViewerActivity.class);
				WebViewerParams webViewerParams = new WebViewerParams();
				webViewerParams.setUseClientTool(0);
				webViewerParams.setUrl(getResources().getString(R.string.contact_us_websit));
				webViewerParams.setTitle("");
				webViewerParams.setScalability(true);
				webViewerParams.setShowWebHomeBtn(0);
				// The viewer receives all of these settings through this single extra.
				intent.putExtra("webViewerParams", webViewerParams);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			}
			
		});
		
	}
	
}
