/*
 * Simulates a notification click through the push library and checks that the receiver opens the
 * main activity. Once created, that activity toasts the message text. The listener is cleared
 * first so its re-registration can be seen.
 */
package com.gartetor.superlibshangyin.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.gartetor.superlibshangyin.ShangYinMainActivity;
import com.gartetor.test.AppTest;
import com.qq.xg.PushMessageManager;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShangYinMessageReceiverTest {
	@Test
	public void clickedMessageOpensMainActivity() {
		Application app = RuntimeEnvironment.getApplication();
		PushMessageManager.getInstance().setListener(null);
		XGPushManager.clickNotification(app, "新书到馆");
		// Idling lets posted handling of the click run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(PushMessageManager.getInstance().getListener());
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(ShangYinMainActivity.class.getName(), opened.getComponent().getClassName());
		Robolectric.buildActivity(ShangYinMainActivity.class, opened).setup();
		assertEquals("新书到馆", AppTest.lastToast());
	}
}
