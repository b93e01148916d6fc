/*
 * When a push notification is clicked and PushMessageManager has no listener yet, this first
 * initialises the push service through PushProxy with a new PushMessageListener on the application
 * context. It then passes the click on to the superclass, so that handling runs with a listener in
 * place.
 */
package com.gartetor.superlibshangyin.receiver;

import android.content.Context;

import com.gartetor.message.push.PushMessageListener;
import com.gartetor.push.PushProxy;
import com.qq.xg.PushMessageManager;
import com.qq.xg.receiver.MessageReceiver;
import com.tencent.android.tpush.XGPushClickedResult;

public class ShangYinMessageReceiver extends MessageReceiver {
    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
        if (PushMessageManager.getInstance().getListener() == null) {
            PushProxy.getInstance().initPushService(context.getApplicationContext(), new PushMessageListener());
        }
        super.onNotifactionClickedResult(context, message);
    }
}
