/*
 * Robolectric tests of the RSS channel content screen and the screens around it. They cover
 * opening a channel from the content centre and from My Newspapers, online and cached paging,
 * pull-to-refresh, subscribing, the article pager, the fling that closes the screen, the WeChat
 * action and the site DAO's read marks. Each test logs in as reader and opens the screen through
 * open with a hand-built channel. It then reads the list through helpers that skip the header and
 * footer rows.
 */
package com.gartetor.shangyin.contentcenter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.chaoxing.share.Constants;
import com.gartetor.WebInterfaces;
import com.gartetor.dao.*;
import com.gartetor.document.*;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.superlibshangyin.MyNewspapersShangYin;
import com.gartetor.superlibshangyin.R;
import com.gartetor.test.AppTest;
import com.gartetor.widget.PullToRefreshListView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class RssChannelContentActivityTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private Activity a;

	@Before
	public void login() {
		AppTest.lastToast();
		// Every test runs as the online user reader, the name that the read marks and user
		// settings below are keyed by.
		SaveLoginInfo.saveLoginInfo(app, "reader", "123456", SaveLoginInfo.LOGIN_ONLINE);
	}

	private void open(String uuid, int type, int addState, String url) throws Exception {
		RssChannelInfo c = new RssChannelInfo();
		c.setUuid(uuid);
		c.setChannel("频道");
		c.setResourceType(type);
		c.setAddState(addState);
		c.setUrl(url);
		// position 3 is returned in the result that subscribes checks.
		a = Robolectric.buildActivity(RssChannelContentActivity.class, new Intent(app, RssChannelContentActivity.class)
				.putExtra("channelInfo", c).putExtra("from", "contentCenter").putExtra("position", 3)
				.putExtra("cataId", "2")).setup().get();
		// Loading is finished once the wait spinner is gone; idle then runs the layout work that
		// was posted.
		AppTest.waitFor(() -> v(R.id.pbRssChannelContentWait).getVisibility() == View.GONE);
		idle();
	}

	private <T extends View> T v(int id) {
		return a.findViewById(id);
	}

	private static void idle() {
		// Advances the paused main looper by 500 ms, running posted tasks and delayed callbacks
		// that fall in that window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private PullToRefreshListView list() {
		return v(R.id.lvRssChannelContent);
	}

	private int rows() {
		// The list adapter puts two header rows and one footer row around the articles, so 10
		// articles give a count of 13, and title maps row r to adapter item r + 2.
		return list().getAdapter().getCount() - 3;
	}

	private String title(int row) {
		return ((RssChannelItemInfo) list().getAdapter().getItem(row + 2)).getTitle();
	}

	/** Scrolling reports onScroll; the layout after it reports the end again. */
	private void scrollToEnd(int rowsAfter) throws Exception {
		// Scrolls 400 px at a time until the last adapter position is visible.
		while (list().getLastVisiblePosition() < list().getCount() - 1) {
			list().scrollListBy(400);
		}
		list().requestLayout();
		idle();
		AppTest.waitFor(() -> rows() == rowsAfter);
	}

	private void offline() {
		// Clearing the active network makes the app see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private void touch(View view, int action, float x, float y, long t) {
		// Down time 0 and event time t make a series of calls form one gesture with believable
		// timing.
		view.dispatchTouchEvent(MotionEvent.obtain(0, t, action, x, y, 0));
	}

	private ListView listOf(Activity activity) {
		return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void opensFromContentCentreAndMyNewspapers() throws Exception {
		ContentCenterResourceActivity center = Robolectric.setupActivity(ContentCenterResourceActivity.class);
		// The content centre shows five entries once loaded. Clicking position 1 must start the
		// channel screen for a result, with np1 unsubscribed (addState 1).
		AppTest.waitFor(() -> listOf(center).getCount() == 5);
		listOf(center).performItemClick(null, 1, 0);
		Intent i = shadowOf(center).getNextStartedActivityForResult().intent;
		RssChannelInfo np = i.getParcelableExtra("channelInfo");
		assertEquals("np1", np.getUuid());
		assertEquals(1, np.getAddState());
		assertEquals("contentCenter", i.getStringExtra("from"));
		assertEquals(1, i.getIntExtra("position", 0));
		assertEquals("1", i.getStringExtra("cataId"));
		// Storing np1 in the collections and returning an OK result must add the subscribed suffix
		// to its row.
		SqliteCollectionsDao.getInstance(app).add(np);
		shadowOf(center).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("channelInfo", np).putExtra("position", 1));
		assertTrue(((TextView) listOf(center).getAdapter().getView(1, null, null)).getText().toString().endsWith("（已订阅）"));

		Activity mine = Robolectric.setupActivity(MyNewspapersShangYin.class);
		listOf(mine).performItemClick(null, 0, 0);
		RssChannelInfo opened = AppTest.nextStarted(mine).getParcelableExtra("channelInfo");
		assertEquals("np1", opened.getUuid());
		// Opened from My Newspapers, the same channel carries addState 0.
		assertEquals(0, opened.getAddState());
	}

	@Test
	public void loadsOnlinePageWithCoversThenFromCache() throws Exception {
		open("rss1", 1, 0, null);
		// The first online page holds 10 articles, and all of them are also written to the site
		// cache.
		assertEquals(10, rows());
		assertEquals("新一代芯片能耗大幅下降（1）", title(0));
		assertEquals(10, SqliteSiteDao.getInstance(app, "rss1").getCount());
		// The first article's cover is saved to disk in the background, and after that its row
		// shows the cover view.
		AppTest.waitFor(() -> new File(ResourcePathGenerator.getLocalImagePathById("rss1-1")).exists());
		View row = list().getAdapter().getView(2, null, list());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ivRssItemCover).getVisibility());
		offline();
		// Offline, the same channel reopens from the cache with the same first page.
		open("rss1", 1, 0, null);
		assertEquals(10, rows());
		assertEquals("新一代芯片能耗大幅下降（1）", title(0));
	}

	@Test
	public void toastsNoDataAndNoNetwork() throws Exception {
		open("none", 1, 0, null);
		assertEquals("暂无数据", AppTest.lastToast());
		offline();
		// A type-2 channel with nothing cached and no network gives the no-network toast.
		open("np1", 2, 0, null);
		assertEquals("网络不可用，请检查网络", AppTest.lastToast());
	}

	@Test
	public void loadsMoreOnlineUntilLastArticle() throws Exception {
		open("rss1", 1, 0, null);
		// The second online page adds 2 articles. A further scroll adds none and toasts that the
		// last article has been reached.
		scrollToEnd(12);
		assertEquals("卫星互联网进入实用阶段（12）", title(11));
		scrollToEnd(12);
		assertEquals("已经是最后一篇了", AppTest.lastToast());
	}

	/** Offline, pages come from the cache; after the last page loadingMore stays set. */
	@Test
	public void pagesCacheByTotalPage() throws Exception {
		SqliteSiteDao dao = SqliteSiteDao.getInstance(app, "np1");
		for (int n = 1; n <= 25; n++) {
			RssChannelItemInfo item = new RssChannelItemInfo();
			item.setId("np1-" + n);
			item.setTitle("条目" + n);
			dao.save(item);
		}
		offline();
		open("np1", 2, 0, null);
		assertEquals(10, rows());
		// 25 cached items load as pages of 10, 10 and 5.
		scrollToEnd(20);
		scrollToEnd(25);
		assertEquals("条目25", title(24));
		scrollToEnd(25);
		assertEquals("已经是最后一篇了", AppTest.lastToast());
	}

	@Test
	public void pullToRefreshReloadsFirstPage() throws Exception {
		open("rss1", 1, 0, null);
		scrollToEnd(12);
		list().setSelection(0);
		idle();
		// Down at y 10 and release at y 300 pull 290 px, well past the 50 dp header, so the
		// release starts a refresh at once.
		touch(list(), MotionEvent.ACTION_DOWN, 50, 10, 0);
		touch(list(), MotionEvent.ACTION_MOVE, 50, 300, 10);
		touch(list(), MotionEvent.ACTION_UP, 50, 300, 20);
		assertTrue(list().isRefreshing());
		AppTest.waitFor(() -> !list().isRefreshing());
		// After the refresh completes, only the first page of 10 remains.
		assertEquals(10, rows());
	}

	@Test
	public void subscribes() throws Exception {
		open("np1", 2, 1, null);
		// addState 1 shows the add button. Clicking it hides the button at once, and the date
		// panel appears once the subscription is saved.
		v(R.id.btnAdd).performClick();
		assertEquals(View.GONE, v(R.id.btnAdd).getVisibility());
		AppTest.waitFor(() -> v(R.id.llDate).getVisibility() == View.VISIBLE);
		assertTrue(SqliteCollectionsDao.getInstance(app).isSubscribed("np1"));
		assertEquals("2024", ((TextView) v(R.id.tvYear)).getText());
		assertEquals("05月", ((TextView) v(R.id.tvMonth)).getText());
		// Subscribing raises the stored subscription version; the test then polls the cloud list
		// for reader until it contains np1.
		assertTrue(app.getSharedPreferences("rss_shared_data", 0).getLong("subscription_version", 0) > 0);
		AppTest.waitFor(() -> new Scanner(new URL(WebInterfaces.SERVER + "/cloud/list?user=reader").openStream())
				.useDelimiter("\\A").next().contains("\"np1\""));
		a.onBackPressed();
		// The result reports the addition, addState 2 and the original position 3.
		Intent result = shadowOf(a).getResultIntent();
		assertTrue(result.getBooleanExtra("isAdded", false));
		assertEquals(2, ((RssChannelInfo) result.getParcelableExtra("channelInfo")).getAddState());
		assertEquals(3, result.getIntExtra("position", 0));
		assertEquals(1, listOf(Robolectric.setupActivity(MyNewspapersShangYin.class)).getCount());
	}

	private ViewPager openArticle(int row) {
		// The list's children are only the visible rows, so adapter position row + 2 is converted
		// to a child index.
		list().getChildAt(row + 2 - list().getFirstVisiblePosition()).performClick();
		idle();
		return v(R.id.vpReadContent);
	}

	@Test
	public void readsArticlesInPager() throws Exception {
		open("rss1", 1, 0, null);
		ViewPager pager = openArticle(2);
		SqliteSiteDao dao = SqliteSiteDao.getInstance(app, "rss1");
		// Opening row 2 marks rss1-3 as read for reader, flips to the reading child, and starts
		// the pager on item 2; reader's font level is 2.
		assertTrue(dao.isRead("rss1-3", "reader"));
		assertEquals(2, SqliteUserSettingDao.getInstance(app).get("reader").getRssFontLevel());
		assertEquals(1, ((ViewFlipper) v(R.id.vfRssContent)).getDisplayedChild());
		assertEquals(2, pager.getCurrentItem());
		TextView content = (TextView) pager.getChildAt(1).findViewById(R.id.tvArticleContent);
		assertEquals(16f, content.getTextSize(), 0.1f);
		pager.setCurrentItem(3);
		assertTrue(dao.isRead("rss1-4", "reader"));
		// Deleting rss1-5 from the database before paging to it exercises paging onto an item
		// whose row is gone.
		app.openOrCreateDatabase("rss.db", 0, null).delete("site", "id = ?", new String[] {"rss1-5"});
		pager.setCurrentItem(4);
		pager.setCurrentItem(0, false);
		idle();
		pager.beginFakeDrag();
		// Dragging right on the first page toasts that there is no earlier article.
		pager.fakeDragBy(80);
		assertEquals("已经是第一篇了", AppTest.lastToast());
		pager.endFakeDrag();
		// The first back returns from the pager to the list, and the second finishes the screen.
		a.onBackPressed();
		assertEquals(0, ((ViewFlipper) v(R.id.vfRssContent)).getDisplayedChild());
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void pageAddsChannelThenFlingRightFinishes() throws Exception {
		open("rss1", 1, 1, null);
		ViewPager pager = openArticle(0);
		// The add button inside the article page subscribes the channel and hides the list
		// screen's add button.
		pager.getChildAt(0).findViewById(R.id.btnArticleAddChannel).performClick();
		AppTest.waitFor(() -> v(R.id.btnAdd).getVisibility() == View.GONE);
		assertTrue(SqliteCollectionsDao.getInstance(app).isSubscribed("rss1"));
		a.onBackPressed();
		idle();
		View container = v(R.id.mrlContainer);
		// From (10,200) to (300,210) the touch moves 290 px right and 10 px down within 20 ms.
		// That rightward fling must finish the screen and still report isAdded.
		touch(container, MotionEvent.ACTION_DOWN, 10, 200, 0);
		touch(container, MotionEvent.ACTION_MOVE, 150, 205, 10);
		touch(container, MotionEvent.ACTION_UP, 300, 210, 20);
		assertTrue(a.isFinishing());
		assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("isAdded", false));
	}

	@Test
	public void wxGoRssActionOpensChannel() throws Exception {
		ContentCenterResourceActivity center = Robolectric.buildActivity(ContentCenterResourceActivity.class,
				new Intent(Constants.WxAction.WxGoRssAction).putExtra("id", "rss1")).setup().get();
		AppTest.waitFor(() -> listOf(center).getCount() == 5);
		RssChannelInfo c = shadowOf(center).getNextStartedActivityForResult().intent.getParcelableExtra("channelInfo");
		assertEquals("rss1", c.getUuid());
	}

	/** Types 16 and 17 load their first page from their own url; a failed load (null page) shows nothing. */
	@Test
	public void ownUrlAndNullPage() throws Exception {
		open("x17", 17, 0, "http://localhost:1/none");
		assertEquals(0, rows());
		assertNull(AppTest.lastToast());
		// A type-16 channel given the rss1 list URL shows rss1's first article.
		open("x16", 16, 0, String.format(WebInterfaces.RSS_LIST_BY_UUID, "rss1", 1));
		assertEquals("新一代芯片能耗大幅下降（1）", title(0));
	}

	@Test
	public void daoKeepsReadMarks() {
		SqliteSiteDao dao = SqliteSiteDao.getInstance(app, "c");
		RssChannelItemInfo item = new RssChannelItemInfo();
		item.setId("i");
		dao.save(item);
		assertFalse(dao.isRead("i", "reader"));
		// Read marks add up per user and survive saving the item again. isRead matches whole user
		// names, so read does not match reader.
		dao.updateReadUsers("i", "reader");
		dao.updateReadUsers("i", "bob");
		dao.save(item);
		assertTrue(dao.isRead("i", "reader"));
		assertTrue(dao.getSiteInfo("i").getAlreadyReadedUsers().contains("bob"));
		assertFalse(dao.isRead("i", "read"));
	}
}
