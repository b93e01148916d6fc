/*
 * Holds one global Class reference, proxy, which is null until assigned.
 */
package com.chaoxing.util;

public class StatWrapper {
	/** The class that records the statistics. */
	public static Class<?> proxy;
}
