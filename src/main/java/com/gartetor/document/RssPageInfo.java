/*
 * The result of a page load passed to the listener's onPostExecute. The local task sets count and
 * totalPage from the cache and leaves pubDate null; the online task takes all three from the
 * server's answer.
 */
package com.gartetor.document;

/** One loaded page of a channel: its item count, the channel's page total and date ("yyyy.MM.dd"). */
public class RssPageInfo {
	private int count;
	private int totalPage;
	private String pubDate;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}
}
