/*
 * A plain Serializable item record. ChannelContentLoadOnLineTask fills it from the server's JSON,
 * where missing fields become "". SqliteSiteDao saves and reloads it, storing iphCover in the
 * cover column.
 */
package com.gartetor.document;

import java.io.Serializable;

/** One article of a channel. reVersion is a newspaper item's page section (its classify). */
public class RssChannelItemInfo implements Serializable {
	private String id;
	private String title;
	private String pubDate;
	private String iphCover;
	private String content;
	private String reVersion;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getIphCover() {
		return iphCover;
	}

	public void setIphCover(String iphCover) {
		this.iphCover = iphCover;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getReVersion() {
		return reVersion;
	}

	public void setReVersion(String reVersion) {
		this.reVersion = reVersion;
	}
}
