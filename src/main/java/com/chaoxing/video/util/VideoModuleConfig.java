/*
 * Holds the global videoFolderPath string, which is null until some code assigns it.
 */
package com.chaoxing.video.util;

public class VideoModuleConfig {
	public static String videoFolderPath;
}
