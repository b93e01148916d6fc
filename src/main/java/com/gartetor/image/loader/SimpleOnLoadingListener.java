/*
 * A callback class with an empty onComplete; callers subclass it and override only that method.
 */
package com.gartetor.image.loader;

import android.graphics.Bitmap;
import android.view.View;

/** Told on the main thread when an image has loaded; loadedImage is null when it failed. */
public class SimpleOnLoadingListener {
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
	}
}
