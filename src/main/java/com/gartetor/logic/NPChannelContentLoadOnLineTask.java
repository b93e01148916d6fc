/*
 * Overrides nothing, so it fetches, caches and parses pages exactly as its parent does.
 */
package com.gartetor.logic;

import android.content.Context;

/** A newspaper's page: the same answer, whose pubDate and items' reVersion the newspaper path reads. */
public class NPChannelContentLoadOnLineTask extends ChannelContentLoadOnLineTask {
	public NPChannelContentLoadOnLineTask(Context context) {
		super(context);
	}
}
