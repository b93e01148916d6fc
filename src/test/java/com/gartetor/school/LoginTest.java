/*
 * Robolectric tests of the login screen. An empty field is refused, a wrong password shows the
 * server's message without saving the user, and back cancels with the reverse animation. An
 * offline login succeeds and is confirmed once the network returns, and push registration follows
 * the stored accept setting. The login helper builds a fresh activity, fills both fields and
 * clicks the login button.
 */
package com.gartetor.school;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.gartetor.push.PushSharedPreferences;
import com.gartetor.superlibshangyin.R;
import com.gartetor.superlibshangyin.ShangYinLoginActivity;
import com.gartetor.superlibshangyin.ShangYinMainActivity;
import com.gartetor.test.AppTest;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private ShangYinLoginActivity login(String username, String password) {
		AppTest.lastToast();
		ShangYinLoginActivity a = Robolectric.buildActivity(ShangYinLoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.etUsername)).setText(username);
		((EditText) a.findViewById(R.id.etPassword)).setText(password);
		a.findViewById(R.id.btnLogin).performClick();
		return a;
	}

	@Test
	public void emptyFieldIsRefused() {
		// An empty password alone is refused, and the screen stays open.
		ShangYinLoginActivity a = login("reader", "");
		assertEquals("请输入用户名和密码", AppTest.lastToast());
		assertFalse(a.isFinishing());
	}

	@Test
	public void refusedLoginShowsServerMessage() throws Exception {
		ShangYinLoginActivity a = login("reader", "654321");
		AppTest.waitFor(() -> AppTest.lastToast() != null);
		assertEquals("用户名或密码错误", AppTest.lastToast());
		assertFalse(a.isFinishing());
		// A refused login leaves no saved username.
		assertEquals("", SaveLoginInfo.getUsername(a));
	}

	@Test
	public void backButtonCancelsWithReverseAnimation() {
		ShangYinLoginActivity a = login("", "");
		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		// The pending enter animation shows which transition was used on cancel.
		assertEquals(R.anim.scale_in_left, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
	}

	@Test
	public void offlineLoginIsCheckedOnceNetworkIsBack() throws Exception {
		ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the login takes the offline path, which still finishes with
		// RESULT_OK and records LOGIN_OFFLINE.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShangYinLoginActivity a = login("reader", "123456");
		AppTest.waitFor(a::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertEquals(SaveLoginInfo.LOGIN_OFFLINE, SaveLoginInfo.getMode(app));
		// Restoring the saved network info and opening the main screen must turn the mode into
		// LOGIN_ONLINE without launching any other activity.
		shadowOf(cm).setActiveNetworkInfo(network);
		Activity main = Robolectric.buildActivity(ShangYinMainActivity.class).setup().get();
		AppTest.waitFor(() -> SaveLoginInfo.getMode(app) == SaveLoginInfo.LOGIN_ONLINE);
		assertNull(AppTest.nextStarted(main));
	}

	@Test
	public void loginRegistersPushOnlyWhenAccepted() throws Exception {
		Robolectric.buildActivity(ShangYinMainActivity.class).setup();
		for (boolean accepted : new boolean[] {false, true}) {
			// Unregistering first makes each pass start unregistered, so the assertion sees only
			// this login's effect: false leaves push off and true registers it.
			XGPushManager.unregisterPush(app);
			PushSharedPreferences.saveBoolean(app, "accept_push_msg", accepted);
			ShangYinLoginActivity a = login("reader", "123456");
			AppTest.waitFor(a::isFinishing);
			assertEquals(accepted, XGPushManager.isRegistered());
		}
		// After the accepted pass, the push account is the login username.
		assertEquals("reader", XGPushManager.getAccount());
	}
}
