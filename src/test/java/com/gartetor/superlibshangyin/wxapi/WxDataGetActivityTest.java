/*
 * Exercises the WeChat entry path. Share links carry a media type and query parameters;
 * WxDataGetActivity parses them from the extInfo extra and starts one detail page per type, and
 * each page's tvContent shows the parsed fields. Started intents are read from the application
 * shadow, where last() keeps only the newest. Bad input must finish the page, start nothing and
 * show a toast.
 */
package com.gartetor.superlibshangyin.wxapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.chaoxing.share.Constants;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.superlibshangyin.*;
import com.gartetor.test.AppTest;
import com.gartetor.ui.WeiXinLoadingActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI.Token;
import com.tencent.mm.opensdk.modelmsg.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class WxDataGetActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** A share link of the type with the query parameters. */
	private static String link(String type, String... params) {
		// Parameters come as name and value pairs, and appendQueryParameter percent-encodes each
		// one. An odd count throws on params[i + 1].
		Uri.Builder b = Uri.parse("share://link?shareMediaType=" + type).buildUpon();
		for (int i = 0; i < params.length; i += 2) {
			b.appendQueryParameter(params[i], params[i + 1]);
		}
		return b.toString();
	}

	private Intent last() {
		Intent i, last = null;
		while ((i = shadowOf(app).getNextStartedActivity()) != null) {
			last = i;
		}
		return last;
	}

	private String shown(Class<? extends Activity> page) {
		Intent intent = last();
		assertEquals(page.getName(), intent.getComponent().getClassName());
		return ((TextView) Robolectric.buildActivity(page, intent).setup().get().findViewById(R.id.tvContent)).getText().toString();
	}

	private ActivityController<WxDataGetActivity> open(String extInfo) {
		return Robolectric.buildActivity(WxDataGetActivity.class, new Intent().putExtra("extInfo", extInfo)).setup();
	}

	/** Plays WeChat: sends a shared link's message to the app's entry as WeChat does. */
	@Test
	public void weChatOpensSharedBook() {
		WXAppExtendObject shared = new WXAppExtendObject();
		// Type 0 is the book type, which opens WeiXinLoadingActivity.
		shared.extInfo = link("0", "d", "1001", "dxNumber", "000123", "languageType", "0");
		ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
		req.message = new WXMediaMessage(shared);
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = app.getPackageName();
		args.bundle = new Bundle();
		// The request is written into the bundle together with the message token before sending.
		req.toBundle(args.bundle);
		args.bundle.putString(Token.WX_TOKEN_KEY, Token.WX_TOKEN_VALUE_MSG);
		// The wrapper overrides the package name so the send appears to come from WeChat's
		// package.
		assertTrue(MMessageActV2.send(new ContextWrapper(app) {
			@Override
			public String getPackageName() {
				return "com.tencent.mm";
			}
		}, args));
		// WXEntryActivity forwards the message to WxDataGetActivity and finishes itself.
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, last()).setup().get().isFinishing());
		Robolectric.buildActivity(WxDataGetActivity.class, last()).setup();
		assertEquals("编号：1001\nDX号：000123", shown(WeiXinLoadingActivity.class));
	}

	@Test
	public void journalAndOpdsBookWithOrWithoutLanguage() throws Exception {
		// Journal type 2 shows the same fields whether or not languageType is present.
		open(link("2", "d", "7", "dxNumber", "88", "languageType", "1"));
		assertEquals("编号：7\nDX号：88", shown(JournalDetailActivity.class));
		open(link("2", "d", "7", "dxNumber", "88"));
		assertEquals("编号：7\nDX号：88", shown(JournalDetailActivity.class));
		open(link("0", "d", "5", "dxNumber", "6"));
		assertEquals("编号：5\nDX号：6", shown(WeiXinLoadingActivity.class));
		String json = URLEncoder.encode("{\"title\":\"红楼梦\",\"author\":\"曹雪芹\"}", "UTF-8");
		// The JSON is encoded once, then twice, on top of the query encoding; both forms must
		// decode to the same title and author.
		for (String value : new String[] {json, URLEncoder.encode(json, "UTF-8")}) {
			open(link("3", "json", value));
			assertEquals("书名：红楼梦\n作者：曹雪芹", shown(OpdsBookDetailActivity.class));
		}
	}

	@Test
	public void badJsonMissingLinkOrUnknownTypeFails() {
		// Malformed JSON, an unknown or non-numeric type, a null extra, a missing json parameter
		// and an invalid percent escape must all fail the same way.
		for (String extInfo : new String[] {link("3", "json", "{title"), link("9"), null, link("x"),
				link("3"), link("3", "json", "%zz")}) {
			assertTrue(open(extInfo).get().isFinishing());
			assertNull(last());
			assertEquals("加载失败", AppTest.lastToast());
		}
	}

	@Test
	public void channelThenBackOpensMain() {
		ActivityController<WxDataGetActivity> page = open(link("4", "id", "rss1"));
		Intent channel = last();
		assertEquals(Constants.WxAction.WxGoRssAction, channel.getAction());
		assertEquals("rss1", channel.getStringExtra(WxDataGetActivity.RSS_UUID));
		// Pausing, stopping and restarting acts as a return from the channel screen. The page then
		// opens the main activity and finishes.
		page.pause().stop().restart();
		assertEquals(ShangYinMainActivity.class.getName(), last().getComponent().getClassName());
		assertTrue(page.get().isFinishing());
	}
}
