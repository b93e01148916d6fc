/*
 * A broadcast receiver that builds an XGPushClickedResult from the intent's "content" extra and
 * passes it to the listener held by PushMessageManager.
 */
package com.qq.xg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.xg.PushMessageManager;
import com.tencent.android.tpush.XGPushClickedResult;

/** Gives the push SDK's clicked notification to PushMessageManager's listener. */
public class MessageReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		onNotifactionClickedResult(context, new XGPushClickedResult(intent.getStringExtra("content")));
	}

	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// A listener must already be set in PushMessageManager, because it is used here without a
		// null check.
		PushMessageManager.getInstance().getListener().onNotifactionClickedResult(context, message);
	}
}
