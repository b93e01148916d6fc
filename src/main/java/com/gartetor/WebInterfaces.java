/*
 * Holds URL templates for the content server, all built from SERVER when the class loads; a
 * property set later does not change them. Callers fill the %s and %d slots with String.format.
 * They must pass an integer for each %d and encode values themselves, as RssCloudService does with
 * Uri.encode.
 */
package com.gartetor;

/**
 * The content server's addresses. Its base address is the setting "superlib.server" (a system
 * property).
 */
public class WebInterfaces {
	public static final String SERVER = System.getProperty("superlib.server", "http://localhost:18080");
	/** Format args: channel uuid, page. */
	public static final String RSS_LIST_BY_UUID = SERVER + "/rss/list?uuid=%s&page=%d";
	/** Format args: newspaper uuid, page, classify. */
	public static final String RESOURCE_NP_LIST_URL = SERVER + "/np/list?uuid=%s&page=%d&classify=%s";
	/** The content center's channels by category. */
	public static final String CONTENT_CENTER_URL = SERVER + "/center/channels";
	/** Format args: user, cataId, uuid, channel, resourceType. */
	public static final String CLOUD_ADD_SUBSCRIPTION = SERVER + "/cloud/add?user=%s&cataId=%s&uuid=%s&channel=%s&resourceType=%d";
	/** Format args: user name, password. */
	public static final String LOGIN_URL = SERVER + "/login?uname=%s&pwd=%s";
}
