/*
 * A single shared loader that downloads images on AsyncTask's thread pool and reports each result
 * on the main thread.
 */
package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.gartetor.util.L;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Downloads and decodes images off the main thread. */
public class SSImageLoader {
	private static final String TAG = "SSImageLoader";
	private static final SSImageLoader instance = new SSImageLoader();

	public static SSImageLoader getInstance() {
		return instance;
	}

	public void loadImage(final String url, final SimpleOnLoadingListener listener) {
		// Made on every call with the main looper, so the listener runs on the UI thread whichever
		// thread called loadImage.
		final Handler handler = new Handler(Looper.getMainLooper());
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					InputStream in = new URL(url).openStream();
					// BitmapFactory returns null for data it cannot decode, and the listener sees
					// that the same way as a failed load.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (IOException e) {
					L.i(TAG, "loadImage failed: " + url + " " + e);
				}
				final Bitmap loadedImage = bitmap;
				handler.post(new Runnable() {
					public void run() {
						// Called exactly once per loadImage, with view null, so the listener
						// passed in must not be null.
						listener.onComplete(url, null, loadedImage);
					}
				});
			}
		});
	}
}
