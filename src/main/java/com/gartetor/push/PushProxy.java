/*
 * A singleton gate between the app and the push SDK. The push listener is always installed, but
 * registration happens only while the saved "accept_push_msg" switch is on, which it is until it
 * is saved false. Registration uses the stored user name, so calling addClient after a login
 * registers again under that account.
 */
package com.gartetor.push;

import android.content.Context;

import com.gartetor.message.push.PushMessageListener;
import com.gartetor.school.SaveLoginInfo;
import com.qq.xg.PushMessageManager;
import com.tencent.android.tpush.XGPushManager;

/** The app's calls to the push SDK. */
public class PushProxy {
	private static final PushProxy instance = new PushProxy();

	public static PushProxy getInstance() {
		return instance;
	}

	/** Registers only when push is accepted. */
	public void initPushService(Context context, PushMessageListener listener) {
		PushMessageManager.getInstance().setListener(listener);
		if (PushSharedPreferences.getBoolean(context, "accept_push_msg")) {
			bind(context);
		}
	}

	/** Registers again, with the logged-in user as the account, when push is accepted. */
	public void addClient(Context context) {
		if (PushSharedPreferences.getBoolean(context, "accept_push_msg")) {
			bind(context);
		}
	}

	public void bind(Context context) {
		XGPushManager.registerPush(context, SaveLoginInfo.getUsername(context));
	}

	public void unbind(Context context) {
		XGPushManager.unregisterPush(context);
	}
}
