/*
 * Opens the page described by a WebViewerParams extra, using its title, url and zoom flag.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.document.WebViewerParams;
import com.gartetor.superlibshangyin.R;

public class WebAppViewerActivity extends DefaultActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_viewer);
		// The "webViewerParams" extra is required, because the calls below dereference it.
		WebViewerParams params = (WebViewerParams) getIntent().getSerializableExtra("webViewerParams");
		setTitle(params.getTitle());
		WebView webView = (WebView) findViewById(R.id.wvContent);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setSupportZoom(params.isScalability());
		webView.getSettings().setBuiltInZoomControls(params.isScalability());
		webView.loadUrl(params.getUrl());
	}
}
