/*
 * Adds nothing, so it reads cached pages exactly as ChannelContentLoadLocalTask does.
 */
package com.gartetor.logic;

public class NPChannelContentLoadLocalTask extends ChannelContentLoadLocalTask {
}
