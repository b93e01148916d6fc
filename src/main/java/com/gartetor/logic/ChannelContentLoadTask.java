/*
 * The shared base of the page-loading tasks. Subclasses produce items in doInBackground and
 * publish each one; this class forwards onPreExecute, each item and the final page to the listener
 * on the main thread. Callers set the listener, siteDao and page number before execute, because
 * pageNo defaults to 1 and siteDao to null.
 */
package com.gartetor.logic;

import android.os.AsyncTask;

import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.task.AsyncTaskListener;

/**
 * Loads one page of a channel: each item goes to onUpdateProgress, the RssPageInfo to
 * onPostExecute. A null listener (set after cancel) is not called.
 */
public abstract class ChannelContentLoadTask extends AsyncTask<String, RssChannelItemInfo, RssPageInfo> {
	private AsyncTaskListener listener;
	protected SqliteSiteDao siteDao;
	protected int pageNo = 1;

	public void setAsyncTaskListener(AsyncTaskListener listener) {
		this.listener = listener;
	}

	public void setSiteDao(SqliteSiteDao siteDao) {
		this.siteDao = siteDao;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(RssChannelItemInfo... values) {
		if (listener != null) {
			// publishProgress sends one item per call, so only values[0] is forwarded.
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(RssPageInfo result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}
}
