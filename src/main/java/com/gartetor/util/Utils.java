/*
 * Saves a bitmap as a PNG at a path, creating any missing parent folders; write errors are logged,
 * not thrown.
 */
package com.gartetor.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Utils {
	public static void savePNG(Bitmap bitmap, String path) {
		File file = new File(path);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// PNG is lossless, so the quality value 100 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			L.i("savePNG failed: " + e);
		}
	}
}
