/*
 * A gesture listener base class: onFling compares the start and end points of the gesture,
 * ignoring the velocities, and calls one of two empty hooks that subclasses override.
 */
package com.gartetor.util;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** Tells a rightward horizontal fling and a downward vertical fling apart. */
public class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
	protected Activity activity;

	public MyGestureListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1 == null || e2 == null) {
			return false;
		}
		float dx = e2.getX() - e1.getX();
		float dy = e2.getY() - e1.getY();
		// The larger of the two moves wins: from (10,200) to (300,210), dx 290 beats dy 10, so it
		// counts as rightward. Leftward and upward flings return false.
		if (Math.abs(dx) > Math.abs(dy)) {
			if (dx > 0) {
				onFling2RightDetected();
				return true;
			}
		} else if (dy > 0) {
			onFling2DownDetected();
			return true;
		}
		return false;
	}

	public void onFling2RightDetected() {
	}

	public void onFling2DownDetected() {
	}
}
