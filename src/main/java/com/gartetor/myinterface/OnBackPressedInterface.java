/*
 * A single back-key hook that reports whether it consumed the key.
 */
package com.gartetor.myinterface;

public interface OnBackPressedInterface {
	/** @return true when the back key was used here */
	boolean onBackPressed();
}
