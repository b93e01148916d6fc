/*
 * Holds an intent with enter and exit animation resource ids; it has no setters, so the values are
 * fixed at construction.
 */
package com.gartetor.ui;

import android.content.Intent;

/** An intent with the transition it is started with. */
public class ActivityIntent {
	private Intent intent;
	private int enterAnim;
	private int exitAnim;

	public ActivityIntent(Intent intent, int enterAnim, int exitAnim) {
		this.intent = intent;
		this.enterAnim = enterAnim;
		this.exitAnim = exitAnim;
	}

	public Intent getIntent() {
		return intent;
	}

	public int getEnterAnim() {
		return enterAnim;
	}

	public int getExitAnim() {
		return exitAnim;
	}
}
