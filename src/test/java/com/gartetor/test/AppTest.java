/*
 * Robolectric helpers for the app tests: loading this class starts the local content server once,
 * and the other helpers poll or read what activities and toasts left behind.
 */
package com.gartetor.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gartetor.stub.ContentServer;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the tests share: the content server stand-in and waiting for background work. */
public class AppTest {
	static {
		ContentServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds (background tasks post their results there). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// The limit is ten seconds, and a condition that is already true returns before any sleep
		// or idling.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
			// This runs the tasks queued on the main looper, so posted results arrive between
			// checks.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	public static Intent nextStarted(Activity activity) {
		// This takes the intent off the queue, so repeated calls step through the started
		// activities in order.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
