/*
 * Holds the main activity class name that PushMessageListener launches; it is null until assigned.
 */
package com.gartetor.push;

public class PushConfig {
	public static String APP_MAIN_ACTIVITY;
}
