/*
 * A helper owned by the main activity that toasts the content of the push message
 * PushMessageListener attached to the launching intent.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Intent;

import com.gartetor.util.ToastManager;
import com.tencent.android.tpush.XGPushClickedResult;

public class MainHandler {
	private Activity activity;

	public MainHandler(Activity activity) {
		this.activity = activity;
	}

	/** Shows the pushed message the main activity was opened with. */
	public void getIntentData() {
		// The extra is absent when the activity was started normally, which gives null and no
		// toast.
		XGPushClickedResult message = (XGPushClickedResult) activity.getIntent().getSerializableExtra("pushMessage");
		if (message != null) {
			ToastManager.showTextToast(activity, message.getContent());
		}
	}

	/** It starts nothing for a result. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
