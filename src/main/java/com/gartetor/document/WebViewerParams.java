/*
 * A Serializable bundle of viewer options. Fields that are never set stay 0, null or false, so a
 * page zooms only after setScalability(true).
 */
package com.gartetor.document;

import java.io.Serializable;

/** What WebAppViewerActivity opens. */
public class WebViewerParams implements Serializable {
	private int useClientTool;
	private String url;
	private String title;
	private boolean scalability;
	private int showWebHomeBtn;

	public void setUseClientTool(int useClientTool) {
		this.useClientTool = useClientTool;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/** Whether the page zooms. */
	public boolean isScalability() {
		return scalability;
	}

	public void setScalability(boolean scalability) {
		this.scalability = scalability;
	}

	public void setShowWebHomeBtn(int showWebHomeBtn) {
		this.showWebHomeBtn = showWebHomeBtn;
	}
}
