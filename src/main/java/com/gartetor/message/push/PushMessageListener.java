/*
 * Starts the main activity named by PushConfig.APP_MAIN_ACTIVITY when a push notification is
 * tapped.
 */
package com.gartetor.message.push;

import android.content.Context;
import android.content.Intent;

import com.gartetor.push.PushConfig;
import com.tencent.android.tpush.XGPushClickedResult;

public class PushMessageListener {
	/** Opens the app's main activity with the clicked message. */
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// NEW_TASK lets a non-activity context start it; MainHandler reads "pushMessage" back.
		context.startActivity(new Intent().setClassName(context, PushConfig.APP_MAIN_ACTIVITY)
				.putExtra("pushMessage", message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
