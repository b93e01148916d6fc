/*
 * Drives the main screen under Robolectric. Every test starts it with a push-message extra, clicks
 * views, and checks which activity is started next through the shadow's request codes and intents.
 * A scan is simulated by building the scanner activity from the request intent, filling its code
 * field and feeding its result back with receiveResult, so routing can be observed without a
 * camera. Dialog buttons and posted work run only after the main looper is idled.
 */
package com.gartetor.superlibshangyin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.*;

import com.chaoxing.bookshelf.BookShelf;
import com.chaoxing.util.ConstantModule;
import com.gartetor.ApplicationConfig;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.test.AppTest;
import com.gartetor.ui.*;
import com.gartetor.util.RegexUtils;
import com.google.zxing.client.android.CaptureActivity2;
import com.qq.xg.PushMessageManager;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private ShangYinMainActivity a;

	@Before
	public void open() {
		// The listener is cleared before setup so start() can check that creating the activity
		// registers a new one.
		PushMessageManager.getInstance().setListener(null);
		a = Robolectric.buildActivity(ShangYinMainActivity.class,
				new Intent().putExtra("pushMessage", new XGPushClickedResult("新书上架"))).setup().get();
		// Idling lets posted work, such as the push-message toast, run before any test inspects
		// it.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Acts on the most recently shown alert dialog, so it must follow the step that opens one.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static String cls(IntentForResult r) {
		return r.intent.getComponent().getClassName();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
	}

	/** The latest activity started. */
	private IntentForResult last() {
		// Drains the shadow's queue. Each call consumes every start recorded so far, so a later
		// call with no new starts returns null.
		IntentForResult r, last = null;
		while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
			last = r;
		}
		return last;
	}

	/** Scans with the scanner stand-in (null: its manual button). */
	private void scan(String code) {
		click(R.id.ivScan);
		IntentForResult req = last();
		// The scan button uses request code 991. Login (992) and the loading page (993) are
		// checked in the tests below.
		assertEquals(991, req.requestCode);
		Activity s = Robolectric.buildActivity(CaptureActivity2.class, req.intent).setup().get();
		((EditText) s.findViewById(R.id.etCode)).setText(code);
		// A null code taps the manual-input button instead of the done button; the text field is
		// still set, to null, first.
		s.findViewById(code == null ? R.id.btnManualInput : R.id.btnScanDone).performClick();
		// Hands the scanner's result code and data back to the main activity as if the scanner had
		// finished, which runs its result handling.
		shadowOf(a).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
	}

	@Test
	public void start() {
		assertNotNull(a.findViewById(R.id.mainContent).findViewById(R.id.tvKuKc));
		assertNotNull(PushMessageManager.getInstance().getListener());
		assertEquals("新书上架", AppTest.lastToast());
	}

	@Test
	public void personalCenter() {
		TextView user = (TextView) a.findViewById(R.id.tvUserName);
		click(R.id.ivPersonalCenter);
		// The user-name field is visible only while the personal-centre panel is open.
		assertTrue(user.isShown());
		assertEquals("登录", user.getText().toString());
		user.performClick();
		assertEquals(ApplicationConfig.LoginAction, last().intent.getAction());
		SaveLoginInfo.saveLoginInfo(a, "reader", "123456", SaveLoginInfo.LOGIN_ONLINE);
		// Closing and reopening the panel makes the displayed name reflect the login saved just
		// above.
		click(R.id.ivPersonalCenter);
		click(R.id.ivPersonalCenter);
		assertEquals("reader", user.getText().toString());
		click(R.id.tvSetting);
		assertEquals(SettingsActivity.class.getName(), cls(last()));
	}

	@Test
	public void tiles() {
		int[] tiles = {R.id.tvDistanceEducation, R.id.tvDigitalLib, R.id.tvKuKc};
		// Each expected string is the viewer's title, a space, and the URL the web view last
		// loaded. The third tile's title is empty, which leaves a leading space.
		String[] shown = {"远程教育 http://static.portal.example/schools/intro1.html",
				"数字图书馆 http://static.portal.example/schools/intro2.html", " http://www.kuke.com/#t=w/kuke/home/index"};
		for (int i = 0; i < 3; i++) {
			click(tiles[i]);
			Activity viewer = Robolectric.buildActivity(WebAppViewerActivity.class, last().intent).setup().get();
			WebView web = (WebView) viewer.findViewById(R.id.wvContent);
			assertEquals(shown[i], viewer.getTitle() + " " + shadowOf(web).getLastLoadedUrl());
			assertTrue(web.getSettings().supportZoom());
		}
		click(R.id.tvChaoXing);
		assertEquals(SubscriptionActivity.class.getName(), cls(last()));
	}

	@Test
	public void routingOrder() {
		// Each scan checks one routing branch in turn. A prefixed code goes to the loading page
		// (993), a plain URL opens a view intent, free text is rejected with a toast, and an ISBN
		// without a login first asks for login (992).
		scan("GEDE:http://book.example/9787020002207");
		assertEquals(993, last().requestCode);
		scan("http://book.example/9787020002207");
		assertEquals(Intent.ACTION_VIEW, last().intent.getAction());
		scan("hello");
		assertEquals("无法处理该扫描结果", AppTest.lastToast());
		scan("9787020002207");
		IntentForResult login = last();
		assertEquals(992, login.requestCode);
		// When login reports RESULT_OK, the held ISBN is sent on in the CaptureIsbn extra.
		shadowOf(a).receiveResult(login.intent, Activity.RESULT_OK, null);
		assertEquals("9787020002207", last().intent.getStringExtra("CaptureIsbn"));
	}

	@Test
	public void borrowMachineCode() {
		scan("BORROWMACHINE:红楼梦");
		IntentForResult loading = last();
		assertEquals(993, loading.requestCode);
		Activity page = Robolectric.buildActivity(CaptureISBNLoading.class, loading.intent).setup().get();
		// Passing back the loading page's own result code leads to the added-to-shelf dialog.
		shadowOf(a).receiveResult(loading.intent, shadowOf(page).getResultCode(), null);
		assertEquals("已添加到书架", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The negative button goes to the bookshelf. After a result code of 1, the positive button
		// restarts scanning with request 991.
		press(AlertDialog.BUTTON_NEGATIVE);
		Intent shelf = last().intent;
		assertEquals(ConstantModule.BookShelfAction, shelf.getAction());
		Activity books = Robolectric.buildActivity(BookShelf.class, shelf).setup().get();
		assertEquals("红楼梦", ((TextView) books.findViewById(R.id.tvContent)).getText().toString());
		shadowOf(a).receiveResult(loading.intent, 1, null);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(991, last().requestCode);
	}

	@Test
	public void isbnRule() {
		// Separators are stripped from the input. Thirteen digits, or ten characters ending in X,
		// are accepted; eleven digits give null.
		assertEquals("9787020002207", RegexUtils.getISBN("ISBN 978-7-02-000220-7"));
		assertEquals("702000220X", RegexUtils.getISBN("702000220X"));
		assertNull(RegexUtils.getISBN("12345678901"));
	}

	@Test
	public void manualIsbnPanel() throws Exception {
		View panel = a.findViewById(R.id.manualInputIsbn);
		scan(null);
		assertTrue(panel.isShown());
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Soft-input visibility may change after a delay, so it is polled rather than asserted at
		// once.
		AppTest.waitFor(() -> shadowOf(imm).isSoftInputVisible());
		click(R.id.btnSearch);
		// An empty field keeps the panel open and shows a prompt toast.
		assertEquals("请输入ISBN", AppTest.lastToast());
		assertTrue(panel.isShown());
		((EditText) a.findViewById(R.id.etISBN)).setText("702000220X");
		click(R.id.btnSearch);
		assertFalse(panel.isShown());
		assertEquals("702000220X", last().intent.getStringExtra("CaptureIsbn"));
		// 0 marks the back-key case, and the other two ids are clicked. Each way must close the
		// panel.
		for (int id : new int[] {R.id.btnCancel, R.id.tvTop, 0}) {
			scan(null);
			if (id == 0) {
				a.onBackPressed();
			} else {
				click(id);
			}
			assertFalse(panel.isShown());
		}
	}

	@Test
	public void backTwiceExits() {
		// The first back press only shows a warning; the second one finishes the activity.
		a.onBackPressed();
		assertEquals("再按一次退出程序", AppTest.lastToast());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}
}
