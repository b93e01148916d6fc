/*
 * Checks the settings screen in three ways: rows and widgets reflect stored preferences when it
 * opens, rows start their target screens, and the cache, push, brightness and style controls write
 * back to shared state. open() builds a fresh activity, so a test can see what a new instance
 * reads. in() looks up a child inside one settings row, because every row reuses the same inner
 * ids. opens() clicks a row, checks the started component and returns its from extra.
 */
package com.gartetor.superlibshangyin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.*;

import com.chaoxing.core.util.AppGlobalConfig;
import com.gartetor.dao.RssSharedData;
import com.gartetor.document.MyStyle;
import com.gartetor.document.WebViewerParams;
import com.gartetor.push.PushSharedPreferences;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.test.AppTest;
import com.gartetor.ui.settings.*;
import com.gartetor.weibo.WeiboManagerActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
	private SettingsActivity a;

	private void open() {
		a = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private TextView in(int row, int id) {
		return (TextView) a.findViewById(row).findViewById(id);
	}

	private String opens(int row, Class<?> target) {
		a.findViewById(row).performClick();
		android.content.Intent i = AppTest.nextStarted(a);
		assertEquals(target.getName(), i.getComponent().getClassName());
		return i.getStringExtra("from");
	}

	@Test
	public void showsRowsBrightnessAndStyles() {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// State is written before open() because the screen reads it only when it is created.
		PushSharedPreferences.saveBoolean(app, "accept_push_msg", false);
		Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		MyStyle.MY_STYLE = 2;
		open();
		assertEquals("清除缓存", in(R.id.sivCleanCache, R.id.tvItemTitle).getText());
		assertTrue(in(R.id.sivAbout, R.id.tvItemArrow).isShown());
		assertFalse(((Switch) in(R.id.sivOpenPush, R.id.swItem)).isChecked());
		// System brightness 51 of 255 is 0.2, which the bar shows as 20 of 100, the same scale by
		// which progress 30 maps to 0.3 below.
		assertEquals(20, ((SeekBar) a.findViewById(R.id.sbBrightness)).getProgress());
		// Style 2 selects the yellow button.
		assertTrue(((RadioButton) a.findViewById(R.id.rbYellowStyle)).isChecked());
		assertTrue(((MarginLayoutParams) a.findViewById(R.id.rbPinkStyle).getLayoutParams()).leftMargin > 0);
	}

	@Test
	public void rowsOpenTheirScreens() {
		open();
		opens(R.id.sivOfflineDownload, RssDownloadActivity.class);
		opens(R.id.sivOfflineDownloadSetting, RssDownloadSettingsActivity.class);
		assertEquals("SettingActivity", opens(R.id.sivAccountBind, WeiboManagerActivity.class));
		opens(R.id.sivAbout, ShangYinAboutActivity.class);
		a.findViewById(R.id.sivRating).performClick();
		// The rating row is expected to start no activity.
		assertNull(AppTest.nextStarted(a));
	}

	@Test
	public void clearCacheMeasuresAndDeletes() throws Exception {
		File image = new File(ResourcePathGenerator.getImageCacheFolder(), "1.png");
		image.getParentFile().mkdirs();
		// 1536 zero bytes is exactly 1.5 KB, shown as (1.50KB) once the size has been measured in
		// the background.
		Files.write(image.toPath(), new byte[1536]);
		open();
		TextView size = in(R.id.sivCleanCache, R.id.tvItemRightTitle);
		AppTest.waitFor(() -> "(1.50KB)".equals(size.getText().toString()));
		a.findViewById(R.id.sivCleanCache).performClick();
		TextView progress = (TextView) a.findViewById(R.id.tvClearCacheProgress);
		assertEquals("开始清除缓存", progress.getText().toString());
		AppTest.waitFor(() -> "缓存清除完成".equals(progress.getText().toString()));
		assertFalse(image.exists());
		assertEquals("(0.00B)", size.getText().toString());
	}

	@Test
	public void clearBeforeSizeKnownSaysNotFinished() {
		open();
		// Connecting the service by hand, before any size has been measured, puts the screen in
		// the state where clearing is refused.
		a.onServiceConnected(null, Robolectric.setupService(ClearCacheService.class).onBind(null));
		a.findViewById(R.id.sivCleanCache).performClick();
		assertEquals(a.getString(R.string.message_remove_cache_not_finished), AppTest.lastToast());
	}

	@Test
	public void pushSwitchSavesAndBinds() {
		open();
		TextView push = in(R.id.sivOpenPush, R.id.swItem);
		// Push starts enabled in a fresh run. The first click turns it off and unregisters; the
		// second turns it back on and registers again.
		push.performClick();
		assertFalse(PushSharedPreferences.getBoolean(a, "accept_push_msg"));
		assertFalse(XGPushManager.isRegistered());
		push.performClick();
		assertTrue(PushSharedPreferences.getBoolean(a, "accept_push_msg"));
		assertTrue(XGPushManager.isRegistered());
	}

	@Test
	public void brightnessPreviewsThenSavesAndApplies() {
		open();
		// -1 is the window's no-override value, so the system brightness applies until the bar is
		// used.
		assertEquals(-1f, a.getWindow().getAttributes().screenBrightness, 0f);
		SeekBar bar = (SeekBar) a.findViewById(R.id.sbBrightness);
		// Between start and stop of tracking, progress changes only preview on the window, with 30
		// becoming 0.3. Stopping saves the value to AppGlobalConfig, which other screens and a
		// reopened settings screen then apply.
		a.onStartTrackingTouch(bar);
		bar.setProgress(30);
		assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		a.onStopTrackingTouch(bar);
		assertEquals(0.3f, AppGlobalConfig.getScreenBrightness(a), 0.001f);
		Activity main = Robolectric.buildActivity(ShangYinMainActivity.class).setup().get();
		assertEquals(0.3f, main.getWindow().getAttributes().screenBrightness, 0.001f);
		open();
		assertEquals(0.3f, a.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(30, ((SeekBar) a.findViewById(R.id.sbBrightness)).getProgress());
	}

	@Test
	public void styleSavedAndReportedWhenChanged() {
		open();
		// Leaving without changes sets no result intent. A style change followed by Done reports
		// isUpdate as true.
		a.onBackPressed();
		assertNull(shadowOf(a).getResultIntent());
		open();
		// The red style is number 3 and is kept both in the static field and in RssSharedData.
		a.findViewById(R.id.rbRedStyle).performClick();
		assertEquals(3, MyStyle.MY_STYLE);
		assertEquals(3, RssSharedData.getMyStyle(a));
		a.findViewById(R.id.btnDone).performClick();
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isUpdate", false));
	}

	@Test
	public void aboutShowsVersionAndOpensSite() {
		Activity about = Robolectric.buildActivity(ShangYinAboutActivity.class).setup().get();
		assertEquals("版本 6.2.5", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());
		TextView site = (TextView) about.findViewById(R.id.tvWebSit);
		// The site row shows the same string resource it opens in a web viewer, which is passed as
		// a serialized WebViewerParams.
		String url = about.getString(R.string.contact_us_websit);
		assertEquals(url, site.getText().toString());
		site.performClick();
		assertEquals(url, ((WebViewerParams) AppTest.nextStarted(about).getSerializableExtra("webViewerParams")).getUrl());
	}
}
