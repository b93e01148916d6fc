/*
 * A plain AlertDialog.Builder subclass; callers configure and show it through the inherited
 * builder methods.
 */
package com.chaoxing.core.widget;

import android.app.AlertDialog;
import android.content.Context;

/** The app's message dialog with two buttons. */
public class CustomerDialog extends AlertDialog.Builder {
	public CustomerDialog(Context context) {
		super(context);
	}
}
