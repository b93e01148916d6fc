package com.gartetor.school;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.gartetor.superlibshangyin.R;
import com.gartetor.superlibshangyin.ShangYinLoginActivity;
import com.gartetor.test.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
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
		assertEquals("", SaveLoginInfo.getUsername(a));
	}

	@Test
	public void backButtonCancelsWithReverseAnimation() {
		ShangYinLoginActivity a = login("", "");
		a.findViewById(R.id.btnBack).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
		assertEquals(R.anim.scale_in_left, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
	}
}
