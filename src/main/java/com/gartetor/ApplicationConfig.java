/*
 * Holds global switches and action strings as static fields, which are false or null until
 * assigned.
 */
package com.gartetor;

public class ApplicationConfig {
	public static boolean isShowNewsNavigationActivity;
	public static boolean isVisibleHomeButton;
	public static boolean isUpdateVersion;
	public static String loadNextPageAction;
	public static String notifyDataAction;
	public static String LoginAction;
}
