/*
 * Shows one channel's items as a pull-to-refresh list on the first child of a ViewFlipper, and
 * after an item tap as a ViewPager of the same items on the next child. Content is read first from
 * the channel's local store through siteDao and then from the network; the first non-empty online
 * result switches to online mode, which clears the cached items and cancels local tasks, and later
 * paging follows that mode. Resource type 2 uses the NP loader tasks and every other type uses the
 * RSS ones. Each task's callbacks gather items one by one into a per-task buffer and move it into
 * both adapters on completion. The finished flag makes those callbacks skip once the activity has
 * returned its result.
 */
package com.gartetor.shangyin.contentcenter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chaoxing.core.DefaultFragmentActivity;
import com.gartetor.WebInterfaces;
import com.gartetor.dao.RssSharedData;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.dao.SqliteUserSettingDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssNewsDetailInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.document.RssSiteInfo;
import com.gartetor.document.UserSettingInfo;
import com.gartetor.image.loader.SSImageLoader;
import com.gartetor.image.loader.SimpleOnLoadingListener;
import com.gartetor.logic.AddSubscriptionTask;
import com.gartetor.logic.ChannelContentLoadLocalTask;
import com.gartetor.logic.ChannelContentLoadOnLineTask;
import com.gartetor.logic.NPChannelContentLoadLocalTask;
import com.gartetor.logic.NPChannelContentLoadOnLineTask;
import com.gartetor.logic.RssCloudService;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.superlibshangyin.R;
import com.gartetor.task.AsyncTaskListener;
import com.gartetor.task.AsyncTaskListenerImpl;
import com.gartetor.ui.rss.NewRssArticleFragment;
import com.gartetor.ui.rss.RssChannelContentAdapter;
import com.gartetor.ui.rss.RssViewPagerFragmentAdapter;
import com.gartetor.util.L;
import com.gartetor.util.MyGestureListener;
import com.gartetor.util.NetUtil;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.StringUtil;
import com.gartetor.util.TextUtils;
import com.gartetor.util.ToastManager;
import com.gartetor.util.Utils;
import com.gartetor.widget.GestureRelativeLayout;
import com.gartetor.widget.PullToRefreshListView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for the list, the pager, the pull-to-refresh header, the add button and the
 * article fragment's subscribe action, so all of their events meet in the shared paging and mode
 * fields below.
 */
public class RssChannelContentActivity extends DefaultFragmentActivity implements
		ServiceConnection, AbsListView.OnScrollListener,
		RssChannelContentAdapter.OnRssItemClickListener, ViewPager.OnPageChangeListener,
		View.OnClickListener, PullToRefreshListView.OnRefreshListener,
		NewRssArticleFragment.OnAddRssSubscriptionListener {

	protected final String TAG = "RssChannelContentActivity";

	private PullToRefreshListView lvChannelItems;
	private View listContentView;
	private View headerView;
	private View footerView;
	private TextView tvTitle, tvMonth, tvYear, tvDay;
	private Button btnAdd, btnMore;
	protected View ivRssContentLayout;
	protected ImageView ivRssContent;

	private Context context;

	/**
	 * The list adapter and the pager adapter always get the same items in the same order, so a
	 * list position can be used directly as a pager index.
	 */
	private RssChannelContentAdapter listAdapter;
	private RssViewPagerFragmentAdapter pageAdapter;
	private ViewPager viewPager;
	private LinearLayout llDate;
	private List<RssChannelItemInfo> listItemList;
	/**
	 * Read from the "channelInfo" extra in initListAdapter, and its addState is updated in place
	 * when a subscription is added.
	 */
	private RssChannelInfo nowChannel;
	/**
	 * Read from the intent only when it comes from the content center; otherwise it stays null and
	 * is still passed to the page adapter and the cloud service.
	 */
	private String cataId;
	/**
	 * Kept from the last online NP page so the date row can be filled later, once the channel
	 * becomes subscribed.
	 */
	private String pubDate;

	/**
	 * RSS服务
	 */
	private RssCloudService.RssCloudBinder rssCloudBinder;

	private SqliteSiteDao siteDao;
	private SqliteCollectionsDao collectionsDao;
	/**
	 * Returned to the caller in setFinish; stays 0 when the intent does not come from the content
	 * center, and -1 when that intent has no "position" extra.
	 */
	private int itemPosition;
	/**
	 * When true, the back key goes from the image view back to the pager instead of from the pager
	 * to the list.
	 */
	protected boolean isImageLayout;
	protected final int INITIMAGECONTENT = 1;
	protected final int SHOWIMAGECONTENT = 2;
	protected boolean isImageActivityStarted;
	/**
	 * Page number of the last page requested; the load-more methods raise it before their task
	 * runs and lower it again when the result is null.
	 */
	private int nowPage = 1;
	/**
	 * Starts true so scrolling cannot trigger paging before the first load finishes; each load
	 * sets it back to false only when more pages remain.
	 */
	private boolean loadingMore = true;
	private RelativeLayout rlWaitMore;
	private ChannelContentLoadOnLineTask rssOnLineTask, rssOnLineMoreTask;
	private ChannelContentLoadLocalTask rssLocalTask, rssLocalMoreTask;
	private GestureRelativeLayout myRllayout;
	private ViewFlipper viewFlipper;
	protected RssNewsDetailInfo newsDetailInfo;
	private View vContentWait;
	private View viewPagerLayout;

	private GestureDetector gestureDetector;
	/**
	 * Set once a page result shows that no further page exists, and used only to show the
	 * last-article toast.
	 */
	private boolean lastArticle = false;
	private UserSettingInfo userSettingInfo;
	private SqliteUserSettingDao userSettingDao;
	/**
	 * Set by setFinish; each task callback checks it so late results do not touch views after the
	 * activity has finished.
	 */
	private boolean finished = false;
	private boolean isAdded = false;
	/**
	 * Together with isImageLayout, this tracks which flipper level is showing so that
	 * onBackPressed steps back one level at a time.
	 */
	private boolean isViewPager;
	/**
	 * True only while the user is dragging the pager.
	 */
	private boolean isSpecial;
	/**
	 * Throttles the first-article toast; scheduleShowToast clears it again after two seconds.
	 */
	private boolean isShowToast;
	private NPChannelContentLoadOnLineTask npOnLineTask, npOnLineMoreTask;
	/**
	 * True while an initial online load is running; onScroll will not start paging during it, and
	 * onRefresh cancels that load first.
	 */
	private boolean isLoadOnLine;
	/**
	 * Once true, loadMore uses the online tasks rather than the local ones.
	 */
	private boolean onLineMode = false;
	/**
	 * The last non-empty reVersion seen among NP items, URL-encoded into the NP load-more URL.
	 */
	private String classify = "";

	private SSImageLoader mImageLoader = SSImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The list layout is added to the flipper before injectViews, because its views are found
		// through the activity's findViewById and must already be part of the window. The order of
		// the init calls matters: initListAdapter sets nowChannel, which the later calls read, and
		// initTitleAndBottomBar sets cataId before initPageAdapter passes it on.
		super.onCreate(savedInstanceState);
		listContentView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content, null);
		setContentView(R.layout.rss_channel_content_viewflipper);
		viewFlipper = (ViewFlipper) findViewById(R.id.vfRssContent);
		viewFlipper.addView(listContentView);
		context = this;
		collectionsDao = SqliteCollectionsDao.getInstance(getApplicationContext());
		injectViews();
		initGesuterDetector();
		initListAdapter();
		initTitleAndBottomBar();
		initPageAdapter();
		loadChannelContent();
		btnAdd.setOnClickListener(this);

		// Flags of 0 do not create the service, so the binder arrives only if the service is
		// already running; every use of rssCloudBinder checks it for null.
		bindService(new Intent(this, RssCloudService.class), this, 0);
	}

	/**
	 * Moves the flipper to the child after the pager, with fades; the back key returns from there
	 * through showViewPagerForPre.
	 */
	protected void showImgNext() {
		viewFlipper.setInAnimation(this, com.gartetor.core.R.anim.alpha_in);
		viewFlipper.setOutAnimation(this, com.gartetor.core.R.anim.alpha_out);
		viewFlipper.showNext();
	}

	private void initPageAdapter() {
		// The pager reads pageItemList, which is later used to find the last page and to look up
		// the item shown in onPageSelected.
		pageItemList = new ArrayList<RssChannelItemInfo>();
		pageAdapter = new RssViewPagerFragmentAdapter(getSupportFragmentManager(),
				pageItemList, this);
		pageAdapter.setChannelUuid(nowChannel.getUuid());
		pageAdapter.setCataId(cataId);
	}

	private void initListAdapter() {
		// The extra is required: every later method dereferences nowChannel without a null check.
		nowChannel = getIntent().getParcelableExtra("channelInfo");
		siteDao = SqliteSiteDao.getInstance(getApplicationContext(), nowChannel.getUuid());
		listItemList = new ArrayList<RssChannelItemInfo>();
		listAdapter = new RssChannelContentAdapter(this, listItemList);
		listAdapter.setCurChannelTitle(nowChannel.getChannel());
		listAdapter.setSiteDao(siteDao);
		listAdapter.setOnRssItemClickListener(this);
		lvChannelItems.setAdapter(listAdapter);
		lvChannelItems.setOnScrollListener(this);
	}

	private void initTitleAndBottomBar() {
		tvTitle.setText(nowChannel.getChannel());
		final String from = getIntent().getStringExtra("from");
		if (from != null && !from.equals("")) {
			// The reference comparison is backed up by equals, so any "contentCenter" string
			// matches. Only then are the list position and category id read from the intent.
			if (from == "contentCenter" || from.equals("contentCenter")) {
				itemPosition = getIntent().getIntExtra("position", -1);
				cataId = getIntent().getStringExtra("cataId");
			}
		}
		final int addState = nowChannel.getAddState();
		// Add state 0 means the channel cannot be subscribed here, so the add button is hidden.
		// onClick and onAddChannel later move the state to 1 while the add runs and to 2 once it
		// is done.
		if (addState == 0) {
			btnAdd.setVisibility(View.GONE);
		}
	}

	/**
	 * Splits on a literal dot, because split takes a regex. A value "a.b.c" shows a as the year, b
	 * followed by 月 as the month, and c as the day. A value with any other number of parts leaves
	 * the three views unchanged.
	 */
	private void setCurrentDate(String pubDate) {
		String[] dates = pubDate.split("\\.");
		if (dates.length == 3) {
			tvMonth.setText(dates[1] + "月");
			tvYear.setText(dates[0]);
			tvDay.setText(dates[2]);
		}
	}

	/**
	 * The local NP tasks are kept in fields so setOnLineMode can cancel them when online results
	 * arrive.
	 */
	private NPChannelContentLoadLocalTask npLocalTask, npLocalMoreTask;
	private ArrayList<RssChannelItemInfo> pageItemList;

	/**
	 * Resource type 2 goes to the NP loaders and every other type goes to the RSS loaders;
	 * loadMore uses the same rule.
	 */
	private void loadChannelContent() {

		if (nowChannel.getResourceType() == 2) {
			L.i(TAG, "now channel is newspaper");
			loadNPChannelContent();
		} else {
			L.i(TAG, "now channel is rss");
			loadRSSChannelContent();
		}
	}

	private void loadNPChannelContent() {
		boolean hasCache = false;
		// Cached items are shown first while the network load runs. With no cache and no network,
		// the spinner is hidden at once and a no-network toast is shown. With a cache but no
		// network, only the local task's result hides the spinner.
		if (siteDao.getCount() > 0) {
			hasCache = true;
		}
		if (hasCache) {
			loadNPChannelContentLocal();
		}

		if (NetUtil.checkNetwork(context)) {
			loadNPChannelContentOnLine();
		} else {
			if (!hasCache) {
				ToastManager.showTextToast(context, com.gartetor.R.string.message_no_network);
				vContentWait.setVisibility(View.GONE);
			}
		}
	}

	private void loadNPChannelContentLocal() {
		npLocalTask = new NPChannelContentLoadLocalTask();
		npLocalTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {

			private List<RssChannelItemInfo> tempChannelList;

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				// Only the list is cleared here; the pager adapter keeps what it had until
				// npOnPostExecute appends to it.
				listAdapter.clear();
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					npOnPostExecute(tempChannelList);
					RssPageInfo rssPageInfo = (RssPageInfo) obj;
					loadingMore = false;
					// The spinner is hidden only when the local page reported items. An empty
					// cache result leaves it visible for the online load to clear.
					if (rssPageInfo != null && rssPageInfo.getCount() > 0) {
						vContentWait.setVisibility(View.GONE);
						if (tempChannelList.size() > 0) {
							lvChannelItems.setFooterDividersEnabled(true);
						}
					}
				}
			}

			@Override
			public void onUpdateProgress(Object obj) {
				npOnUpdateProgress(tempChannelList, obj);
			}
		});
		npLocalTask.setSiteDao(siteDao);
		npLocalTask.execute();
	}

	/**
	 * 加载报卡数据
	 */
	private void loadNPChannelContentOnLine() {

		// Cancelling and detaching the previous task keeps an older first-page result from landing
		// in the list after a newer load has started.
		cancelNpOnlineLoadTask(npOnLineTask);

		isLoadOnLine = true;
		String classifyNow = "";
		// The first page is always requested with an empty classify value; only load-more requests
		// send the classify value gathered from items.
		String url = String.format(WebInterfaces.RESOURCE_NP_LIST_URL, nowChannel.getUuid(), 1,
				classifyNow);
		L.i(TAG, "loadNPChannelContentOnLine url:" + url);

		npOnLineTask = new NPChannelContentLoadOnLineTask(this);
		npOnLineTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {

			private List<RssChannelItemInfo> tempChannelList;

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					final RssPageInfo rssPageInfo = (RssPageInfo) obj;
					if (rssPageInfo != null) {
						// The no-data toast appears only when the server returned no items and no
						// cached items are showing either.
						if (rssPageInfo.getCount() == 0 && listAdapter.getCount() == 0) {
							ToastManager.showTextToast(context, com.gartetor.R.string.message_no_data);
						}
						pubDate = rssPageInfo.getPubDate();
						// The date row is shown only for a channel already subscribed (add state
						// 2) that has a non-empty publication date.
						if (nowChannel.getAddState() == 2 && pubDate != null && !pubDate.equals("")) {
							setCurrentDate(pubDate);
							tvDay.setVisibility(View.VISIBLE);
							llDate.setVisibility(View.VISIBLE);
						}
						if (tempChannelList.size() > 0) {
							lvChannelItems.setFooterDividersEnabled(true);
						}

					} else {
						if (listAdapter.getCount() == 0 && (!NetUtil.checkNetwork(context))) {
							ToastManager.showTextToast(context, com.gartetor.R.string.message_no_network);
						}
					}
					loadingMore = false;
					vContentWait.setVisibility(View.GONE);
					// The first non-empty online page switches to online mode, which clears the
					// cached items, so the online items replace them rather than adding to them.
					if (tempChannelList.size() > 0) {
						setOnLineMode();
						rssOnPostExecute(tempChannelList);
					}
					if (lvChannelItems.isRefreshing()) {
						lvChannelItems.onRefreshComplete();
					}
					isLoadOnLine = false;
				}
			}

			@Override
			public void onUpdateProgress(Object obj) {
				npOnUpdateProgress(tempChannelList, obj);
			}
		});
		npOnLineTask.setSiteDao(siteDao);
		npOnLineTask.execute(url, nowChannel.getChannel());
	}

	/**
	 * @param tempChannelList
	 */
	private void npOnPostExecute(List<RssChannelItemInfo> tempChannelList) {
		// Moves the gathered items into both adapters in one step and then empties the buffer.
		// Keeping the two adapters in the same order is what lets list positions work as pager
		// indexes.
		listAdapter.addAll(tempChannelList);
		listAdapter.notifyDataSetChanged();
		pageAdapter.addAll(tempChannelList);
		pageAdapter.notifyDataSetChanged();
		tempChannelList.clear();
	}

	/**
	 * rss频道加载
	 */
	private void loadRSSChannelContent() {
		boolean hasCache = false;
		if (siteDao.getCount() > 0) {
			hasCache = true;
		}
		if (hasCache) {
			loadRssChannelContentLocal();
		}

		if (NetUtil.checkNetwork(context)) {
			loadRssChannelContentOnLine();
		} else {
			if (!hasCache) {
				ToastManager.showTextToast(context, com.gartetor.R.string.message_no_network);
				vContentWait.setVisibility(View.GONE);
			}
		}
	}

	private void loadRssChannelContentLocal() {
		rssLocalTask = new ChannelContentLoadLocalTask();
		rssLocalTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {

			private List<RssChannelItemInfo> tempChannelList;

			@Override
			public void onPreExecute() {
				listAdapter.clear();
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					rssOnPostExecute(tempChannelList);
					RssPageInfo rssPageInfo = (RssPageInfo) obj;
					loadingMore = false;
					if (rssPageInfo != null && rssPageInfo.getCount() > 0) {
						vContentWait.setVisibility(View.GONE);
						if (tempChannelList.size() > 0) {
							lvChannelItems.setFooterDividersEnabled(true);
						}
					}
				}
			}

			@Override
			public void onUpdateProgress(Object obj) {
				rssOnUpdateProgeress(tempChannelList, obj);
			}
		});
		rssLocalTask.setSiteDao(siteDao);
		rssLocalTask.execute();
	}

	/**
	 * rss数据加载
	 */
	private void loadRssChannelContentOnLine() {
		L.i(TAG, "loadRssChannelContentOnLine");
		isLoadOnLine = true;
		String url;
		// resource types 16 and 17 carry their own list url
		if (nowChannel.getResourceType() != 17 && nowChannel.getResourceType() != 16) {
			url = String.format(WebInterfaces.RSS_LIST_BY_UUID, nowChannel.getUuid(), 1);
		} else {
			url = nowChannel.getUrl();
		}
		L.i(TAG, "" + url);
		rssOnLineTask = new ChannelContentLoadOnLineTask(context);
		// Unlike the local callback, onPreExecute does not clear the list; cached items stay
		// visible until setOnLineMode removes them, once online items actually arrive.
		rssOnLineTask.setAsyncTaskListener(new AsyncTaskListener() {

			private List<RssChannelItemInfo> tempChannelList;

			@Override
			public void onPreExecute() {
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onUpdateProgress(Object obj) {
				rssOnUpdateProgeress(tempChannelList, obj);
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					final RssPageInfo rssPageInfo = (RssPageInfo) obj;
					if (rssPageInfo != null) {
						if (rssPageInfo.getCount() == 0 && listAdapter.getCount() == 0) {
							ToastManager.showTextToast(context, com.gartetor.R.string.message_no_data);
						}
					}
					// An empty online result leaves the cached items and local mode in place, so
					// paging goes on from the local store.
					if (tempChannelList.size() > 0) {
						setOnLineMode();
						rssOnPostExecute(tempChannelList);
						lvChannelItems.setFooterDividersEnabled(true);
					}

					loadingMore = false;
					vContentWait.setVisibility(View.GONE);
					if (lvChannelItems.isRefreshing()) {
						lvChannelItems.onRefreshComplete();
					}
					isLoadOnLine = false;
					L.i(TAG, "loadRssChannelContentOnLine onPostExecute");
				}
			}
		});
		rssOnLineTask.setSiteDao(siteDao);
		rssOnLineTask.execute(url, nowChannel.getChannel());
	}

	/**
	 * 设置为在线模式
	 */
	private void setOnLineMode() {
		// Called only when a first-page online load has produced items. It resets paging to page
		// 1, clears lastArticle, empties both adapters, and cancels every local task so their
		// pages are not mixed into the online list.
		onLineMode = true;
		listAdapter.clear();
		pageAdapter.clear();
		listAdapter.notifyDataSetChanged();
		pageAdapter.notifyDataSetChanged();
		nowPage = 1;
		lastArticle = false;
		if (rssLocalTask != null) {
			rssLocalTask.cancel(true);
		}
		if (rssLocalMoreTask != null) {
			rssLocalMoreTask.cancel(true);
		}
		if (npLocalTask != null) {
			npLocalTask.cancel(true);
		}
		if (npLocalMoreTask != null) {
			npLocalMoreTask.cancel(true);
		}
	}

	/**
	 * 订阅频道内容加载完成
	 * 
	 * @param tempChannelList
	 */
	private void rssOnPostExecute(List<RssChannelItemInfo> tempChannelList) {
		listAdapter.addAll(tempChannelList);
		pageAdapter.addAll(tempChannelList);
		listAdapter.notifyDataSetChanged();
		pageAdapter.notifyDataSetChanged();
		tempChannelList.clear();
	}

	/**
	 * The header holds the title, the add button and the date row. The footer holds the load-more
	 * spinner and button. Footer dividers stay off until items arrive, and the more button stays
	 * hidden, so paging is driven by scrolling.
	 */
	private void injectViews() {
		lvChannelItems = (PullToRefreshListView) findViewById(R.id.lvRssChannelContent);
		vContentWait = findViewById(R.id.pbRssChannelContentWait);
		myRllayout = (GestureRelativeLayout) findViewById(R.id.mrlContainer);
		headerView = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_header, null);
		tvTitle = (TextView) headerView.findViewById(R.id.tvRssChannelContentTitle);
		btnAdd = (Button) headerView.findViewById(com.gartetor.R.id.btnAdd);
		llDate = (LinearLayout) headerView.findViewById(R.id.llDate);
		tvMonth = (TextView) headerView.findViewById(R.id.tvMonth);
		tvYear = (TextView) headerView.findViewById(com.gartetor.R.id.tvYear);
		tvDay = (TextView) headerView.findViewById(R.id.tvDay);
		lvChannelItems.addHeaderView(headerView);
		lvChannelItems.setHeaderDividersEnabled(false);
		lvChannelItems.setOnRefreshListener(RssChannelContentActivity.this);
		lvChannelItems.addRefreshHeaderView();

		footerView = LayoutInflater.from(this).inflate(com.gartetor.R.layout.listview_footer_more,
				lvChannelItems, false);
		rlWaitMore = (RelativeLayout) footerView.findViewById(com.gartetor.R.id.rlWaitMore);
		btnMore = (Button) footerView.findViewById(com.gartetor.R.id.btnMore);
		lvChannelItems.addFooterView(footerView);
		lvChannelItems.setFooterDividersEnabled(false);
		btnMore.setVisibility(View.GONE);
		rlWaitMore.setVisibility(View.GONE);
	}

	/**
	 * Creates a detector only when the field is null. onRssItemClick clears the field, and going
	 * back to the list calls this again to create a fresh one. A fling to the right on the
	 * container finishes the activity.
	 */
	private void initGesuterDetector() {
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this, new MyGestureListener(this) {
				@Override
				public void onFling2RightDetected() {
					setFinish();
				}
			});
			myRllayout.setGestureDetector(gestureDetector);
		}
	}

	@Override
	public void onBackPressed() {
		// Steps back one flipper level per key press: from the image to the pager, then from the
		// pager to the list, where the detector is recreated. Only from the list does the key
		// finish the activity.
		if (isImageLayout) {
			isImageLayout = false;
			isViewPager = true;
			showViewPagerForPre();
		} else if (isViewPager) {
			isViewPager = false;
			showListView();
			listAdapter.notifyDataSetChanged();
			initGesuterDetector();
		} else {
			setFinish();
		}

	}

	private void showViewPagerForPre() {
		viewFlipper.setInAnimation(this, com.gartetor.core.R.anim.alpha_in);
		viewFlipper.setOutAnimation(this, com.gartetor.core.R.anim.alpha_out);
		viewFlipper.showPrevious();
	}

	private void showListView() {
		viewFlipper.setInAnimation(this, com.gartetor.core.R.anim.scale_in_left);
		viewFlipper.setOutAnimation(this, com.gartetor.core.R.anim.slide_out_right);
		viewFlipper.showPrevious();
	}

	/**
	 * The result carries whether a subscription was added, the possibly updated channel, and the
	 * list position the caller passed in. finished is set so that pending task callbacks stop
	 * touching views.
	 */
	private void setFinish() {
		Intent intent = new Intent();
		intent.putExtra("isAdded", isAdded);
		intent.putExtra("channelInfo", nowChannel);
		intent.putExtra("position", itemPosition);
		setResult(RESULT_OK, intent);
		finish();
		overridePendingTransition(com.gartetor.core.R.anim.scale_in_left,
				com.gartetor.core.R.anim.slide_out_right);
		finished = true;
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		if (id == com.gartetor.R.id.btnMore) {
			loadMore();
		} else if (id == com.gartetor.R.id.btnAdd) {
			// The visibility check, together with hiding the button right away, keeps repeated
			// taps from starting a second add task.
			if (btnAdd.getVisibility() != View.GONE) {
				btnAdd.setVisibility(View.GONE);
				ToastManager.showTextToast(context, com.gartetor.R.string.add_subscription);
				nowChannel.setAddState(1);
				AddSubscriptionTask task = new AddSubscriptionTask(this, collectionsDao);
				task.setAsyncTaskListener(new AsyncTaskListenerImpl() {
					@Override
					public void onPostExecute(Object obj) {
						nowChannel.setAddState(2);
						if (pubDate != null && !pubDate.equals("")) {
							setCurrentDate(pubDate);
							llDate.setVisibility(View.VISIBLE);
							tvDay.setVisibility(View.VISIBLE);
						}
						// 更新订阅版本
						RssSharedData.saveSubscriptionVersion(context, System.currentTimeMillis());

						isAdded = true;
						if (rssCloudBinder != null) {
							rssCloudBinder.addSubscription(cataId, nowChannel.getUuid(),
									nowChannel.getChannel(), nowChannel.getResourceType());
						}
					}
				});
				task.execute(nowChannel);
				StatWrapper.onAddSubscribe(context);
			}
		}
	}

	public void loadMore() {
		if (nowChannel.getResourceType() == 2) {
			loadMoreNPChannelContent();
		} else {
			loadMoreRssChannelContent();
		}
	}

	/**
	 * 加载更多，新闻科技，报卡内容
	 */
	private void loadMoreNPChannelContent() {
		if (onLineMode) {
			loadMoreNPChannelContentOnLine();
		} else {
			loadMoreNPChannelContentLocal();
		}
	}

	/**
	 * 加载更多新闻科技内容离线
	 */
	private void loadMoreNPChannelContentLocal() {
		// Raises the page number before the request. For example, with 5 total pages and nowPage
		// now 3, 5 > 3 re-enables paging. When nowPage reaches 5, lastArticle is set and
		// loadingMore stays true, so no further load starts. A null result rolls nowPage back.
		rlWaitMore.setVisibility(View.VISIBLE);
		nowPage += 1;
		npLocalMoreTask = new NPChannelContentLoadLocalTask();
		npLocalMoreTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {

			private List<RssChannelItemInfo> tempChannelList;

			public void onPreExecute() {
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onUpdateProgress(Object obj) {
				npOnUpdateProgress(tempChannelList, obj);
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					npOnPostExecute(tempChannelList);

					RssPageInfo pageInfo = (RssPageInfo) obj;
					if (pageInfo != null) {
						// A total page count of 0 takes neither branch, so loadingMore stays true
						// and lastArticle stays false.
						if (pageInfo.getTotalPage() > nowPage) {
							loadingMore = false;
						} else if (pageInfo.getTotalPage() > 0) {
							lastArticle = true;
						}
					} else {
						nowPage--;
					}
					rlWaitMore.setVisibility(View.GONE);
				}
			}
		});
		npLocalMoreTask.setSiteDao(siteDao);
		npLocalMoreTask.setPageNo(nowPage);
		npLocalMoreTask.execute();
	}

	/**
	 * 加载更多新闻科技内容在线
	 */
	private void loadMoreNPChannelContentOnLine() {
		rlWaitMore.setVisibility(View.VISIBLE);
		nowPage += 1;
		npOnLineMoreTask = new NPChannelContentLoadOnLineTask(context);
		String classifyNow = "";

		// classify can hold text that is not valid in a URL, so it is encoded as UTF-8 before
		// being put into the query. If encoding fails, the raw value is used.
		try {
			classifyNow = URLEncoder.encode(classify, "utf-8");
		} catch (UnsupportedEncodingException e) {
			classifyNow = classify;
			e.printStackTrace();
		}

		String url = String.format(WebInterfaces.RESOURCE_NP_LIST_URL, nowChannel.getUuid(),
				nowPage, classifyNow);

		npOnLineMoreTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {

			private List<RssChannelItemInfo> tempChannelList;

			@Override
			public void onPreExecute() {
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onUpdateProgress(Object obj) {
				npOnUpdateProgress(tempChannelList, obj);
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					npOnPostExecute(tempChannelList);
					RssPageInfo pageInfo = (RssPageInfo) obj;
					if (pageInfo != null) {
						if (pageInfo.getTotalPage() > nowPage) {
							loadingMore = false;
							// Results can still come back without a network, so the toast tells
							// the user that cached pages are being shown.
							if (!NetUtil.checkNetwork(context)) {
								ToastManager.showTextToast(context,
										com.gartetor.R.string.message_cache_without_network);
							}
						} else if (pageInfo.getTotalPage() > 0) {
							lastArticle = true;
						}
					} else {
						nowPage--;
						if (!NetUtil.checkNetwork(context)) {
							ToastManager.showTextToast(context, com.gartetor.R.string.message_no_network);
						}
					}
					rlWaitMore.setVisibility(View.GONE);
				}
			}
		});
		npOnLineMoreTask.setSiteDao(siteDao);
		npOnLineMoreTask.setPageNo(nowPage);
		npOnLineMoreTask.execute(url, nowChannel.getChannel());
	}

	/**
	 * 加载更多rss
	 */
	private void loadMoreRssChannelContent() {
		if (onLineMode) {
			loadMoreRssChannelContentOnLine();
		} else {
			loadMoreRssChannelContentLocal();
		}
	}

	/**
	 * 加载更多rss内容 离线
	 */
	private void loadMoreRssChannelContentLocal() {
		rlWaitMore.setVisibility(View.VISIBLE);
		nowPage += 1;
		rssLocalMoreTask = new ChannelContentLoadLocalTask();
		rssLocalMoreTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {

			private List<RssChannelItemInfo> tempChannelList;

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onUpdateProgress(Object obj) {
				rssOnUpdateProgeress(tempChannelList, obj);
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					rssOnPostExecute(tempChannelList);
					RssPageInfo pageInfo = (RssPageInfo) obj;
					if (pageInfo != null) {
						if (pageInfo.getTotalPage() > nowPage) {
							loadingMore = false;
						} else if (pageInfo.getTotalPage() > 0) {
							lastArticle = true;
						}
					} else {
						nowPage--;
					}
					rlWaitMore.setVisibility(View.GONE);
				}
			}
		});
		rssLocalMoreTask.setSiteDao(siteDao);
		rssLocalMoreTask.setPageNo(nowPage);
		rssLocalMoreTask.execute();
	}

	/**
	 * 加载更多rss内容 在线
	 */
	private void loadMoreRssChannelContentOnLine() {
		L.i(TAG, "loadMoreRssChannelContentOnLine");
		rlWaitMore.setVisibility(View.VISIBLE);
		nowPage += 1;
		rssOnLineMoreTask = new ChannelContentLoadOnLineTask(context);
		// The load-more URL is always built from the channel uuid with the RSS list template,
		// whatever the resource type.
		String url = String.format(WebInterfaces.RSS_LIST_BY_UUID, nowChannel.getUuid(), nowPage);
		rssOnLineMoreTask.setAsyncTaskListener(new AsyncTaskListenerImpl() {

			private List<RssChannelItemInfo> tempChannelList;

			@Override
			public void onPreExecute() {
				super.onPreExecute();
				tempChannelList = new ArrayList<RssChannelItemInfo>();
			}

			@Override
			public void onUpdateProgress(Object obj) {
				rssOnUpdateProgeress(tempChannelList, obj);
			}

			@Override
			public void onPostExecute(Object obj) {
				if (!finished) {
					rssOnPostExecute(tempChannelList);
					RssPageInfo pageInfo = (RssPageInfo) obj;
					if (pageInfo != null) {
						if (pageInfo.getTotalPage() > nowPage) {
							loadingMore = false;
							if (!NetUtil.checkNetwork(context)) {
								ToastManager.showTextToast(context,
										com.gartetor.R.string.message_cache_without_network);
							}
						} else if (pageInfo.getTotalPage() > 0) {
							lastArticle = true;
						}
					} else {
						// Unlike the local and NP variants, a null result here also clears
						// loadingMore, so the next scroll to the bottom tries the same page again.
						nowPage--;
						loadingMore = false;
						if (!NetUtil.checkNetwork(context)) {
							ToastManager.showTextToast(context, com.gartetor.R.string.message_no_network);
						}
					}
					rlWaitMore.setVisibility(View.GONE);
					L.i(TAG, "loadMoreRssChannelContentOnLine onPostExecute");
				}
			}
		});
		rssOnLineMoreTask.setSiteDao(siteDao);
		rssOnLineMoreTask.setPageNo(nowPage);
		rssOnLineMoreTask.execute(url, nowChannel.getChannel());
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatWrapper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatWrapper.onResume(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the bindService call in onCreate.
		unbindService(this);
	}

	/**
	 * The page-change listener is removed while the pager slides in, so the scroll callbacks
	 * caused by entering do not start paging or show toasts. It is added back when the animation
	 * ends.
	 */
	private void showViewPager() {
		Animation animationIn = AnimationUtils.loadAnimation(this,
				com.gartetor.core.R.anim.slide_in_right);
		animationIn.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				viewPager.setOnPageChangeListener(null);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				viewPager.setOnPageChangeListener(RssChannelContentActivity.this);
			}
		});
		viewFlipper.setInAnimation(animationIn);
		viewFlipper.setOutAnimation(this, com.gartetor.core.R.anim.scale_out_left);
		viewFlipper.showNext();
	}

	private void initViewPager() {
		userSettingDao = SqliteUserSettingDao.getInstance(getApplicationContext());
		// Makes sure the current user has a settings row, creating one with font level 2 if none
		// exists.
		userSettingInfo = userSettingDao.get(SaveLoginInfo.getUsername(context));
		if (userSettingInfo == null) {
			userSettingInfo = new UserSettingInfo();
			userSettingInfo.setRssFontLevel(2);
			userSettingInfo.setUsername(SaveLoginInfo.getUsername(context));
			userSettingDao.insertOrUpdate(userSettingInfo);
		}

		viewPagerLayout = LayoutInflater.from(this).inflate(R.layout.rss_channel_content_viewpager,
				null);
		viewPager = (ViewPager) viewPagerLayout.findViewById(R.id.vpReadContent);
		viewPager.setOnPageChangeListener(this);
		// The pager shares pageAdapter with the list's loaders, so items loaded after it was
		// created still show up in it.
		viewPager.setAdapter(pageAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 refreshes the list on both a cancelled and an OK result. Request 200
		// clears the flag set while the image activity is open.
		if (requestCode == 100 && (resultCode == RESULT_CANCELED || resultCode == RESULT_OK)) {
			listAdapter.notifyDataSetChanged();
		}
		if (requestCode == 200) {
			isImageActivityStarted = false;
		}
	}

	private void scheduleShowToast() {
		// Each call starts a timer that clears isShowToast after 2000 ms, so the first-article
		// toast shows at most about once every two seconds.
		Timer mTimer = new Timer();
		mTimer.schedule(new TimerTask() {
			public void run() {
				isShowToast = false;
			}
		}, 2000);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// The list is at its bottom when the first visible item plus the visible count equals the
		// total. For example, 10 + 5 = 15 items means the last one is on screen. The total
		// includes the header and footer views, so requiring more than 2 keeps a list with no real
		// items from paging. The two flags stop a second load while one is running.
		if ((totalItemCount == firstVisibleItem + visibleItemCount && totalItemCount > 2
				&& !loadingMore && !isLoadOnLine)) {
			L.i(TAG, "onScroll totalItemCount:" + totalItemCount + ", firstVisibleItem:"
					+ firstVisibleItem + ", visibleItemCount:" + visibleItemCount);
			loadingMore = true;
			loadMore();
		} else if (totalItemCount == firstVisibleItem + visibleItemCount) {
			// When paging is blocked and the last page has been reached, each scroll callback at
			// the bottom shows the last-article toast again.
			if (lastArticle) {
				ToastManager.showTextToast(context, com.gartetor.R.string.message_last_article);
			}
		}
	}

	/**
	 * isSpecial is true only while the user drags, so the first/last article toasts appear for a
	 * user swipe, not for a programmatic page change.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isSpecial = true;
		} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
			isSpecial = false;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Position 0 with no offset during a user drag means the user is pulling past the first
		// page, so the first-article toast is shown, limited by isShowToast.
		if (position == 0 && positionOffsetPixels == 0 && isViewPager && isSpecial && !isShowToast) {
			ToastManager.showTextToast(this, getString(com.gartetor.R.string.message_fisrt_article));
			isShowToast = true;
			scheduleShowToast();
		} else if (position == (pageItemList.size() - 1) && positionOffsetPixels == 0
				&& !loadingMore) {
			loadingMore = true;
			loadMore();
		} else if (position == (pageItemList.size() - 1) && positionOffsetPixels == 0
				&& loadingMore) {
			if (lastArticle && isSpecial) {
				ToastManager.showTextToast(context, com.gartetor.R.string.message_last_article);
			}
		}
		// Moving off the first page re-arms the first-article toast at once, without waiting for
		// the timer.
		if (position != 0) {
			isShowToast = false;
		}
	}

	@Override
	public void onPageSelected(int position) {
		// 标识已读
		String username = SaveLoginInfo.getUsername(context);
		// Marks the shown item as read for the current user when the stored reader list does not
		// already contain the user name. A missing site row counts as unread.
		String itemId = pageItemList.get(position).getId();
		RssSiteInfo siteInfo = siteDao.getSiteInfo(itemId);
		String alreadyReadedUsers = siteInfo == null ? null : siteInfo.getAlreadyReadedUsers();
		if (alreadyReadedUsers == null || !alreadyReadedUsers.contains(username)) {
			siteDao.updateReadUsers(itemId, username);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Kept for subscription updates; both add paths skip the service call while this is null.
		rssCloudBinder = (RssCloudService.RssCloudBinder) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {

	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
	}

	/**
	 * rss单条内容加载后加入列表，并缓存封面图片
	 * 
	 * @param tempChannelList
	 * @param obj
	 */
	private void rssOnUpdateProgeress(List<RssChannelItemInfo> tempChannelList, Object obj) {
		RssChannelItemInfo channelItemInfo = (RssChannelItemInfo) obj;
		// Items that are null and a missing buffer are only logged, so one bad item does not stop
		// the rest of the page.
		if (channelItemInfo == null) {
			Log.e(TAG, "channelItemInfo is null");
		} else if (tempChannelList == null) {
			Log.e(TAG, "tempChannelList is null");
		} else {
			tempChannelList.add(channelItemInfo);

			final String urlOld = channelItemInfo.getIphCover();
			final String path = ResourcePathGenerator.getLocalImagePathById(channelItemInfo.getId());
			// A cover is downloaded only when there is a local path for it and no file exists
			// there yet. After the PNG is saved, the list is refreshed so the row can show it.
			if (!TextUtils.isBlank(path) && !new File(path).exists()) {
				mImageLoader.loadImage(urlOld, new SimpleOnLoadingListener() {
					@Override
					public void onComplete(String imageUri, View view, Bitmap loadedImage) {
						if (loadedImage != null) {
							Utils.savePNG(loadedImage, path);
							listAdapter.notifyDataSetChanged();
						}
					}
				});
			}
		}
	}

	/**
	 * Unlike the RSS version, this does not check obj for null and does not refresh the list after
	 * saving the cover. It also records the item's reVersion as classify, so the last non-empty
	 * value seen wins.
	 */
	private void npOnUpdateProgress(List<RssChannelItemInfo> tempChannelList, Object obj) {
		RssChannelItemInfo channelItemInfo = (RssChannelItemInfo) obj;
		tempChannelList.add(channelItemInfo);
		if (!StringUtil.isEmpty(channelItemInfo.getReVersion())) {
			classify = channelItemInfo.getReVersion();
		}
		String url = channelItemInfo.getIphCover();
		final String path = ResourcePathGenerator.getLocalImagePathById(channelItemInfo.getId());
		if (!TextUtils.isBlank(path) && !new File(path).exists()) {
			mImageLoader.loadImage(url, new SimpleOnLoadingListener() {
				@Override
				public void onComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						Utils.savePNG(loadedImage, path);
					}
				}
			});
		}
	}

	@Override
	public void onRefresh() {
		L.i(TAG, "onRefresh");
		// A refresh always starts again from page 1 online. It cancels any running first-page load
		// and any running load-more first, so only the new request's callbacks update the list.
		loadingMore = false;
		nowPage = 1;

		if (isLoadOnLine) {
			isLoadOnLine = false;
			cancelNpOnlineLoadTask(npOnLineTask);
			cancelRssOnlineLoadTask(rssOnLineTask);
		}
		cancelNpOnlineLoadTask(npOnLineMoreTask);
		cancelRssOnlineLoadTask(rssOnLineMoreTask);

		if (nowChannel.getResourceType() == 2) {
			L.i(TAG, "now channel is newspaper");
			loadNPChannelContentOnLine();
		} else {
			L.i(TAG, "now channel is rss");
			loadRssChannelContentOnLine();
		}
	}

	/**
	 * Cancels the task only if it is not already cancelled, and always drops its listener.
	 */
	private void cancelNpOnlineLoadTask(NPChannelContentLoadOnLineTask npOnlineTask) {
		if (npOnlineTask != null) {
			if (!npOnlineTask.isCancelled()) {
				npOnlineTask.cancel(true);
			}
			npOnlineTask.setAsyncTaskListener(null);
		}
	}

	private void cancelRssOnlineLoadTask(ChannelContentLoadOnLineTask rssOnlineTask) {
		if (rssOnlineTask != null) {
			L.i(TAG, "cancelRssOnlineLoadTask");
			if (!rssOnlineTask.isCancelled()) {
				rssOnlineTask.cancel(true);
			}
			rssOnlineTask.setAsyncTaskListener(null);
		}
	}

	@Override
	public void onAddChannel(RssChannelInfo channelInfo, String cataId, int poistion) {
		// 更新订阅版本
		RssSharedData.saveSubscriptionVersion(context, System.currentTimeMillis());

		isAdded = true;
		if (rssCloudBinder != null) {
			rssCloudBinder.addSubscription(cataId, channelInfo.getUuid(), channelInfo.getChannel(),
					channelInfo.getResourceType());
		}
		if (channelInfo.getUuid().equals(nowChannel.getUuid())) {
			nowChannel.setAddState(2);
			// post queues the header updates on the UI thread's message queue, behind any work
			// already waiting there.
			llDate.post(new Runnable() {
				@Override
				public void run() {
					btnAdd.setVisibility(View.GONE);
					if (pubDate != null && !pubDate.equals("")) {
						setCurrentDate(pubDate);
						llDate.setVisibility(View.VISIBLE);
						tvDay.setVisibility(View.VISIBLE);
					}
				}
			});

		}
	}

	/**
	 * The list position of the last item tapped, returned to the list adapter through
	 * getOnItemClickPosition.
	 */
	private int rssDetailPosition;

	@Override
	public int getOnItemClickPosition() {
		return rssDetailPosition;
	}

	@Override
	public void onRssItemClick(RssChannelItemInfo itemInfo, int position) {
		// The position is checked against the list's item count and then used as the pager index.
		// The item is marked read here because onPageSelected is not called while the pager's
		// listener is removed during the slide-in animation.
		if (itemInfo != null && position >= 0 && position < listItemList.size()) {
			rssDetailPosition = position;
			String username = SaveLoginInfo.getUsername(context);
			String itemId = itemInfo.getId();
			String alreadyReadedUsers = null;
			if (siteDao != null) {
				RssSiteInfo siteInfo = siteDao.getSiteInfo(itemId);
				if (siteInfo != null) {
					alreadyReadedUsers = siteInfo.getAlreadyReadedUsers();
				}
				if (alreadyReadedUsers == null || !alreadyReadedUsers.contains(username)) {
					siteDao.updateReadUsers(itemId, username);
				}
			}
			isViewPager = true;
			if (viewPager == null) {
				// The pager is built on the first tap only and added as the flipper's next child;
				// later taps reuse it.
				initViewPager();
				viewFlipper.addView(viewPagerLayout);
			}
			// Clearing the detector means returning to the list creates a new one through
			// initGesuterDetector.
			gestureDetector = null;
			viewPager.setCurrentItem(position);
			showViewPager();
		}
	}

}
