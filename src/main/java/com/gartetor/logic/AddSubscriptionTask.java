/*
 * Saves one channel to the collections table off the main thread, then tells an optional listener.
 * Only params[0] is used, so execute takes exactly one channel. A listener set before execution
 * receives null on the main thread once the row is written.
 */
package com.gartetor.logic;

import android.content.Context;
import android.os.AsyncTask;

import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.task.AsyncTaskListener;

/** execute(channel): adds the channel to the subscribed ones, then onPostExecute(null). */
public class AddSubscriptionTask extends AsyncTask<RssChannelInfo, Void, Object> {
	private final SqliteCollectionsDao collectionsDao;
	private AsyncTaskListener listener;

	public AddSubscriptionTask(Context context, SqliteCollectionsDao collectionsDao) {
		this.collectionsDao = collectionsDao;
	}

	public void setAsyncTaskListener(AsyncTaskListener listener) {
		this.listener = listener;
	}

	@Override
	protected Object doInBackground(RssChannelInfo... params) {
		collectionsDao.add(params[0]);
		return null;
	}

	@Override
	protected void onPostExecute(Object result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}
}
