/*
 * Tests the subscription menu, where each item starts a section, named here by short class name
 * or, for implicit intents, by action. The resource item requires a login. With none saved, it
 * starts the login screen and holds the target intent in tempIntent until the login result comes
 * back; a cancelled login drops it. Login state is shared through SaveLoginInfo, so tests that
 * save it first take the logged-in path.
 */
package com.gartetor.superlibshangyin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.chaoxing.util.ConstantModule;
import com.chaoxing.video.util.VideoModuleConfig;
import com.gartetor.GarteTorRoboApplication;
import com.gartetor.school.LoginService;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.test.AppTest;
import com.gartetor.ui.MyVideos;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SubscriptionActivityTest {
	/**
	 * Target of the resource item, compared by fully-qualified class name.
	 */
	private static final String RESOURCE = "com.gartetor.scholarship.ui.ResourceChannelActivity";
	private final Application app = RuntimeEnvironment.getApplication();

	private SubscriptionActivity open() {
		AppTest.lastToast();
		return Robolectric.buildActivity(SubscriptionActivity.class).setup().get();
	}

	private String click(Activity a, int id) {
		a.findViewById(id).performClick();
		Intent i = AppTest.nextStarted(a);
		// Intents without a component are implicit, so their action identifies them.
		// getShortClassName drops the package prefix when it matches, leaving a leading dot as in
		// .MyNewspapersShangYin.
		return i.getComponent() == null ? i.getAction() : i.getComponent().getShortClassName();
	}

	@Test
	public void menuOpensSections() throws Exception {
		SubscriptionActivity a = open();
		assertEquals(ConstantModule.BookShelfAction, click(a, R.id.tvBookShelf));
		assertEquals("com.gartetor.ui.OpenCourseActivity", click(a, R.id.tvGongkaike));
		assertEquals(".MyNewspapersShangYin", click(a, R.id.tvNewsPaper));
		assertEquals("com.gartetor.shangyin.contentcenter.ContentCenterResourceActivity", click(a, R.id.tvRss));
		File dir = new File(VideoModuleConfig.videoFolderPath);
		dir.mkdirs();
		// One file in the video folder is enough to check that MyVideos lists it.
		new File(dir, "讲座.mp4").createNewFile();
		a.findViewById(R.id.tvVideo).performClick();
		Activity v = Robolectric.buildActivity(MyVideos.class, AppTest.nextStarted(a)).setup().get();
		assertEquals("讲座.mp4", ((TextView) v.findViewById(R.id.tvContent)).getText().toString());
		a.findViewById(R.id.ivBack).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void contentCentreNeedsNetwork() {
		SubscriptionActivity a = open();
		// With no active network, the content-centre item starts nothing and shows a toast
		// instead.
		shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		a.findViewById(R.id.tvRss).performClick();
		assertNull(AppTest.nextStarted(a));
		assertEquals("网络不可用，请检查网络", AppTest.lastToast());
	}

	@Test
	public void resourceOpensAtOnceWhenLoggedIn() {
		SaveLoginInfo.saveLoginInfo(app, "reader", "123456", SaveLoginInfo.LOGIN_ONLINE);
		assertEquals(RESOURCE, click(open(), R.id.tvResource));
	}

	@Test
	public void goodLoginOpensResourceAndAddsPushClient() throws Exception {
		// Unregistered first, so the login's effect on the push account can be observed.
		XGPushManager.unregisterPush(app);
		SubscriptionActivity a = open();
		a.findViewById(R.id.tvResource).performClick();
		Intent asked = AppTest.nextStarted(a);
		// A copy of the asked intent is used, leaving the original as the key passed to
		// receiveResult below.
		ShangYinLoginActivity login = Robolectric.buildActivity(ShangYinLoginActivity.class, new Intent(asked)).setup().get();
		((EditText) login.findViewById(R.id.etUsername)).setText("reader");
		((EditText) login.findViewById(R.id.etPassword)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		// Login completes asynchronously, so the test waits for the activity to finish.
		AppTest.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("reader", SaveLoginInfo.getUsername(app));
		assertEquals("reader", XGPushManager.getAccount());
		// Returning RESULT_OK to the menu starts the held resource intent.
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
		assertEquals(RESOURCE, AppTest.nextStarted(a).getComponent().getClassName());
	}

	@Test
	public void cancelledLoginDropsPendingPage() {
		SubscriptionActivity a = open();
		a.findViewById(R.id.tvResource).performClick();
		Intent asked = AppTest.nextStarted(a);
		ShangYinLoginActivity login = Robolectric.buildActivity(ShangYinLoginActivity.class, new Intent(asked)).setup().get();
		login.onBackPressed();
		assertTrue(login.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		shadowOf(a).receiveResult(asked, Activity.RESULT_CANCELED, null);
		// tempIntent is reachable from this package and is expected to be cleared on cancel.
		assertNull(a.tempIntent);
		assertNull(AppTest.nextStarted(a));
	}

	@Test
	public void offlineUserLogsInAgainWithoutScreen() throws Exception {
		// With an offline-mode login saved, opening the menu logs in again in the background. The
		// mode switches to online without the login screen being started.
		SaveLoginInfo.saveLoginInfo(app, "reader", "123456", SaveLoginInfo.LOGIN_OFFLINE);
		SubscriptionActivity a = open();
		AppTest.waitFor(() -> SaveLoginInfo.getMode(app) == SaveLoginInfo.LOGIN_ONLINE);
		assertNull(AppTest.nextStarted(a));
	}

	@Test
	public void exitStopsLoginService() {
		SubscriptionActivity a = open();
		((GarteTorRoboApplication) app).exit();
		assertTrue(a.isFinishing());
		assertEquals(LoginService.ACTION, shadowOf(app).getNextStoppedService().getAction());
	}
}
