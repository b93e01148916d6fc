/*
 * Maps item ids to cover image files under the home folder's images directory.
 */
package com.gartetor.resource;

import com.chaoxing.util.ConstantModule;
import com.gartetor.util.StringUtil;

import java.io.File;

public class ResourcePathGenerator {
	/** The folder of the cached cover images. */
	public static File getImageCacheFolder() {
		return new File(ConstantModule.homeFolder, "images");
	}

	/** The cover file of an item, or null when the item has no id. */
	public static String getLocalImagePathById(String id) {
		if (StringUtil.isEmpty(id)) {
			return null;
		}
		// Example: id "42" gives <homeFolder>/images/42.png; the file need not exist, so callers
		// check it.
		return new File(getImageCacheFolder(), id + ".png").getAbsolutePath();
	}
}
