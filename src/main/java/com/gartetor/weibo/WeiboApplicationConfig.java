/*
 * Holds one static download URL, which is null until some code assigns it.
 */
package com.gartetor.weibo;

public class WeiboApplicationConfig {
	public static String APP_DOWNLOAD_URL;
}
