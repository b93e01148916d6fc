/*
 * MY_STYLE is the current style index, loaded at startup, and getStylesLenght always reports six.
 */
package com.gartetor.document;

/** The theme styles: blue, green, yellow, red, purple, pink. */
public class MyStyle {
	public static int MY_STYLE = 0;

	public static int getStylesLenght() {
		return 6;
	}
}
