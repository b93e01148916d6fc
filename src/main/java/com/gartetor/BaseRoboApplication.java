/*
 * Application base that remembers service actions in insertion order. Adding an action twice keeps
 * one entry, and the subclass's exit stops the actions in that order.
 */
package com.gartetor;

import android.app.Application;

import java.util.LinkedHashSet;
import java.util.Set;

public class BaseRoboApplication extends Application {
	/** The actions of the services to stop when the app exits. */
	protected Set<String> serviceActions = new LinkedHashSet<String>();

	public void addService(String action) {
		serviceActions.add(action);
	}
}
