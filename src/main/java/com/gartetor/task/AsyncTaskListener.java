/*
 * The callback contract for a task's start, its progress and its finished result.
 */
package com.gartetor.task;

/** A task's callbacks, all on the main thread. */
public interface AsyncTaskListener {
	void onPreExecute();

	void onUpdateProgress(Object obj);

	void onPostExecute(Object obj);
}
