/*
 * A bound service whose binder runs two background jobs over the image cache folder: one sums the
 * file sizes and the other deletes every entry, reporting progress as it goes. Both jobs report
 * through one listener on the main thread, from AsyncTask's onProgressUpdate and onPostExecute.
 * The two jobs share cacheSize. calculateCacheSize must finish before clearCache will run, and a
 * finished clear sets the size to 0.
 */
package com.gartetor.ui.settings;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.gartetor.resource.ResourcePathGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Measures and clears the image cache off the main thread; the size is -1 while unknown. */
public class ClearCacheService extends Service {
	private ClearCacheListener listener;
	private long cacheSize = -1;

	public interface ClearCacheListener {
		void onCalcCacheNotFinished();
		void onCalcCacheFinished(long size);
		void onClearCacheStart();
		void onClearCacheProgress(int percent);
		void onClearCacheFinished();
	}

	public class ClearCacheBinder extends Binder {
		/**
		 * Call this before starting either job, since both report to the listener without checking
		 * it for null.
		 */
		public void setClearCacheListener(ClearCacheListener clearCacheListener) {
			listener = clearCacheListener;
		}

		public void calculateCacheSize() {
			// The size is reset first, so a clearCache call made while this count is running is
			// refused.
			cacheSize = -1;
			new AsyncTask<Void, Void, Long>() {
				@Override
				protected Long doInBackground(Void... params) {
					long size = 0;
					for (File file : listFiles(ResourcePathGenerator.getImageCacheFolder(), new ArrayList<File>())) {
						size += file.length();
					}
					return size;
				}

				@Override
				protected void onPostExecute(Long size) {
					cacheSize = size;
					listener.onCalcCacheFinished(size);
				}
			}.execute();
		}

		public void clearCache() {
			if (cacheSize < 0) {
				listener.onCalcCacheNotFinished();
				return;
			}
			listener.onClearCacheStart();
			new AsyncTask<Void, Integer, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					List<File> files = listFiles(ResourcePathGenerator.getImageCacheFolder(), new ArrayList<File>());
					for (int i = 0; i < files.size(); i++) {
						files.get(i).delete();
						// Reports an integer percent after each deletion, so 3 entries report 33,
						// 66 and 100, and an empty folder reports nothing.
						publishProgress((i + 1) * 100 / files.size());
					}
					return null;
				}

				@Override
				protected void onProgressUpdate(Integer... percent) {
					listener.onClearCacheProgress(percent[0]);
				}

				@Override
				protected void onPostExecute(Void result) {
					cacheSize = 0;
					listener.onCalcCacheFinished(0);
					listener.onClearCacheFinished();
				}
			}.execute();
		}
	}

	/** Each folder comes after its contents. */
	private static List<File> listFiles(File folder, List<File> list) {
		// listFiles returns null when the path is missing or is not a folder, and that path then
		// adds nothing to the list.
		File[] children = folder.listFiles();
		if (children != null) {
			for (File child : children) {
				listFiles(child, list);
				list.add(child);
			}
		}
		return list;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ClearCacheBinder();
	}
}
