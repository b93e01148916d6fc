/*
 * A no-op listener to subclass, overriding only the callbacks needed, as NewRssArticleFragment
 * does.
 */
package com.gartetor.task;

public class AsyncTaskListenerImpl implements AsyncTaskListener {
	@Override
	public void onPreExecute() {
	}

	@Override
	public void onUpdateProgress(Object obj) {
	}

	@Override
	public void onPostExecute(Object obj) {
	}
}
