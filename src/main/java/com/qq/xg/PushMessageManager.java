/*
 * A process-wide singleton that holds the listener for clicked push messages. Setting a listener
 * replaces the previous one, and it is null until first set.
 */
package com.qq.xg;

import com.gartetor.message.push.PushMessageListener;

/** Holds the one listener that clicked push messages are given to. */
public class PushMessageManager {
	private static final PushMessageManager instance = new PushMessageManager();
	private PushMessageListener listener;

	public static PushMessageManager getInstance() {
		return instance;
	}

	public PushMessageListener getListener() {
		return listener;
	}

	public void setListener(PushMessageListener listener) {
		this.listener = listener;
	}
}
