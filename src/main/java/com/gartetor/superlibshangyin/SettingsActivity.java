/*
 * Shows the settings screen and applies each choice as soon as it is made. Brightness previews
 * while the bar is dragged and is saved on release, the push switch stores its flag and binds or
 * unbinds push, and picking a theme colour writes the new style index at once. A clear-cache
 * service is bound in onResume and unbound in onPause. Once connected, this activity becomes the
 * service's listener, asks for the cache size, and shows the size and clearing progress through
 * the callbacks below. Leaving by back or the done button goes through setFinish, which tells the
 * caller to refresh only when the theme index differs from the one read at creation.
 */
package com.gartetor.superlibshangyin;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.core.util.AppGlobalConfig;
import com.chaoxing.dao.IShelfDao;
import com.chaoxing.reader.note.FileManager;
import com.gartetor.dao.RssSharedData;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.MyStyle;
import com.gartetor.push.PushProxy;
import com.gartetor.push.PushSharedPreferences;
import com.gartetor.ui.settings.ClearCacheService;
import com.gartetor.ui.settings.RssDownloadActivity;
import com.gartetor.ui.settings.RssDownloadSettingsActivity;
import com.gartetor.util.AnimationHelper;
import com.gartetor.util.DisplayUtil;
import com.gartetor.util.L;
import com.gartetor.util.MyGestureListener;
import com.gartetor.util.ScreenBrightnessTool;
import com.gartetor.util.StatWrapper;
import com.gartetor.util.ToastManager;
import com.gartetor.weibo.WeiboManagerActivity;
import com.gartetor.widget.RadioButtonCenter;
import com.gartetor.widget.SettingsItemView;
import com.google.inject.Inject;

public class SettingsActivity extends DefaultActivity implements View.OnClickListener
		, SeekBar.OnSeekBarChangeListener, ServiceConnection, ClearCacheService.ClearCacheListener{
	
	private final String TAG = SettingsActivity.class.getSimpleName();
	private Context context;
	private GestureDetector gestureDetector;
	/**
	 * True while the top of the scroll content sits at or below the bottom edge of the title. It
	 * is recomputed on every touch in dispatchTouchEvent.
	 */
	private boolean isOnTop = true;
	
	private TextView tvTitle;
	private ImageView ibtnDone;
	
	private ScrollView svSetting;
	
	private SettingsItemView sivOfflineDownload;
	private SettingsItemView sivOfflineDownloadSetting;
	private SettingsItemView sivCleanCache;
	private SettingsItemView sivOpenPush;
	private SettingsItemView sivAccountBind;
	private SettingsItemView sivRating;
	private SettingsItemView sivAbout;
	
	private SeekBar sbBrightness;
	
	private RadioGroup rgSelectStyle;
	
	private TextView tvClearCacheProgress;
	
	/**
	 * Set only between onStartTrackingTouch and onStopTrackingTouch, so that setProgress calls
	 * made in code, such as the first one in injectViews, do not preview brightness.
	 */
	private boolean touchingBrightness = false;
	/**
	 * Theme index read at creation; setFinish compares it with the current MyStyle.MY_STYLE to
	 * decide whether to report an update.
	 */
	private int oldStyle;
	
	/**
	 * Null until onServiceConnected; a clear-cache click before then only records the stat.
	 */
	private ClearCacheService.ClearCacheBinder clearCacheBinder;
	
	@Inject protected IShelfDao shelfDao;

	public SqliteCollectionsDao collectionsDao;

	public SqliteSiteDao siteDao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = this;
		oldStyle = MyStyle.MY_STYLE;
		setContentView(R.layout.activity_setting);
		setGestureDetector();
		injectViews();
		
		// Posted so it runs after layout, when the radio group has a measured width. Run directly
		// here, getWidth would return 0 and the computed gaps would come out negative.
		rgSelectStyle.post(new Runnable() {
			
			@Override
			public void run() {
				initSelectStyleRadioGroup();
			}
		});
	}
	
	private void injectViews() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(R.string.setting);
		ibtnDone = (ImageView)findViewById(R.id.btnDone);
		ibtnDone.setOnClickListener(this);
		
		svSetting = (ScrollView)findViewById(R.id.svSetting);
		
		sivOfflineDownload = (SettingsItemView)findViewById(R.id.sivOfflineDownload);
		sivOfflineDownload.setTitle(R.string.offline_download);
		sivOfflineDownload.setRightArrowVisibility(View.VISIBLE);
		sivOfflineDownload.setOnClickListener(this);
		
		sivOfflineDownloadSetting = (SettingsItemView)findViewById(R.id.sivOfflineDownloadSetting);
		sivOfflineDownloadSetting.setTitle(R.string.offline_download_setting);
		sivOfflineDownloadSetting.setRightArrowVisibility(View.VISIBLE);
		sivOfflineDownloadSetting.setOnClickListener(this);
		
		sivCleanCache = (SettingsItemView)findViewById(R.id.sivCleanCache);
		sivCleanCache.setTitle(R.string.clear_cache);
		// Shown until the service reports the computed size through onCalcCacheFinished.
		sivCleanCache.setRightTitle("(0.00B)");
		sivCleanCache.setRightTitleVisibility(View.VISIBLE);
		sivCleanCache.setOnClickListener(this);
		
		sivOpenPush = (SettingsItemView)findViewById(R.id.sivOpenPush);
		sivOpenPush.setTitle(R.string.show_push_msg);
		sivOpenPush.setSwitchVisibility(View.VISIBLE);
		sivOpenPush.setSwitchCheckChangedListener(new SwitchCheckChangedListener());
		// The switch starts from the stored push flag; SwitchCheckChangedListener writes the flag
		// back on each toggle.
		sivOpenPush.setSwitchChecked(PushSharedPreferences.getBoolean(context, "accept_push_msg"));
		
		sivAccountBind = (SettingsItemView) findViewById(R.id.sivAccountBind);
		sivAccountBind.setTitle(R.string.account_bind);
		sivAccountBind.setRightArrowVisibility(View.VISIBLE);
		sivAccountBind.setOnClickListener(this);
		
		sivRating = (SettingsItemView) findViewById(R.id.sivRating);
		sivRating.setTitle(R.string.go_rating);
		sivRating.setRightArrowVisibility(View.VISIBLE);
		sivRating.setOnClickListener(this);
		
		sivAbout = (SettingsItemView) findViewById(R.id.sivAbout);
		sivAbout.setTitle(R.string.about);
		sivAbout.setRightArrowVisibility(View.VISIBLE);
		sivAbout.setOnClickListener(this);
		
		sbBrightness = (SeekBar) findViewById(R.id.sbBrightness);
		sbBrightness.setOnSeekBarChangeListener(this);
		
		// A stored value of -1 means no app brightness has been saved, so the system brightness (0
		// to 255) is scaled to a 0..1 fraction instead. For example, a system value of 128 gives
		// about 0.502, which on a bar with max 100 sets progress 50.
		float brightness = AppGlobalConfig.getScreenBrightness(context);
		if ( brightness == -1) {
			brightness = ScreenBrightnessTool.Builder(context).getSystemBrightness()/255.0f;
		}
		sbBrightness.setProgress((int) (sbBrightness.getMax() * brightness));
		rgSelectStyle = (RadioGroup) findViewById(R.id.rgSelectStyle);
		
		tvClearCacheProgress = (TextView) findViewById(R.id.tvClearCacheProgress);
	}
	
	/**
	 * Button ids in the same order as the style indices, so position i here is the value stored in
	 * MyStyle.MY_STYLE when that button is checked.
	 */
	private final int[] rbtnIds = {
		R.id.rbBlueStyle, R.id.rbGreenStyle, R.id.rbYellowStyle, 
		R.id.rbRedStyle, R.id.rbPurpleStyle, R.id.rbPinkStyle
	};

	/**
	 * Spreads the 24dp buttons evenly across the group. The width left after all buttons is split
	 * into childCount - 1 gaps, and each gap is applied as a left margin to every button except
	 * the first. For example, a 360px group with six 48px buttons leaves 72px, so each gap is 72 /
	 * 5 = 14.4, truncated to 14px.
	 */
	private void initSelectStyleRadioGroup() {
		int width = rgSelectStyle.getWidth();
		int childCount = rgSelectStyle.getChildCount();
		int childWidth = DisplayUtil.dp2px(this, 24.0f);
		int childsMargin = width - childCount * childWidth;
		float childMargin = (float)childsMargin / (childCount - 1);
		
		for (int i = 0; i < MyStyle.getStylesLenght(); i++) {
			RadioButtonCenter radioButton = (RadioButtonCenter) findViewById(rbtnIds[i]);
			radioButton.setCenterDrawable(getResources().getDrawable(R.drawable.btn_select_style));
			RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) radioButton.getLayoutParams();
			int leftMargin = 0;
			if (i == 0) {
				leftMargin = 0;
			}else {
				leftMargin = (int) childMargin;
			}
			params.leftMargin = leftMargin;
			radioButton.setLayoutParams(params);
			
			// Checks only the button whose index matches the current style. This runs before the
			// listener is attached, so it does not save the style again.
			if (MyStyle.MY_STYLE == i) {
				radioButton.setChecked(true);
			}else {
				radioButton.setChecked(false);
			}
		}
		
		rgSelectStyle.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps the checked id back to its index, then saves and records it at once; an id
				// not found in rbtnIds leaves the style unchanged.
				for (int i = 0; i < rbtnIds.length; i++) {
					if (checkedId == rbtnIds[i]) {
						MyStyle.MY_STYLE = i;
						StatWrapper.onChangeThemeStyle(SettingsActivity.this);
						RssSharedData.saveMyStyle(SettingsActivity.this.context, MyStyle.MY_STYLE);
						break;
					}
				}
			}
		});
		
	}
	

	private void setGestureDetector(){
		gestureDetector = new GestureDetector(this, new MyGestureListener(this){

			@Override
			public void onFling2DownDetected() {
				
			}
			
		});
	}
	/**
	 * Feeds every touch to the gesture detector and refreshes isOnTop before normal dispatch, so
	 * child views still receive the event.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (gestureDetector != null) {
			gestureDetector.onTouchEvent(ev);
		}
		
		if (svSetting != null && svSetting.getChildAt(0) != null && tvTitle != null) {
			int[] scrollViewLocation = new int[2];
			svSetting.getChildAt(0).getLocationInWindow(scrollViewLocation);
			
			int [] titleLocation = new int[2];
			tvTitle.getLocationInWindow(titleLocation);
			// The content's resting top is the title's bottom edge in window coordinates. Once the
			// content scrolls up, its top falls above that line and isOnTop becomes false.
			int scrollViewInitTop = tvTitle.getHeight() + titleLocation[1];
			if (scrollViewLocation[1] >= scrollViewInitTop) {
				isOnTop = true;
			}else {
				isOnTop = false;
			}
		}
		
		
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		setFinish();
	}
	
	/**
	 * When the theme has not changed no result is set, so the caller sees the default
	 * RESULT_CANCELED. The closing transition runs right after finish.
	 */
	public void setFinish(){
		Intent data = new Intent();
		if (oldStyle != MyStyle.MY_STYLE) {
			data.putExtra("isUpdate", true);
			setResult(RESULT_OK, data);
		}
		finish();
		overridePendingTransition(R.anim.hold, R.anim.slide_out_bottom);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Dispatches on the clicked view's id; the setting items and the done button all share this
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.sivOfflineDownload) {
			Intent downLoad = new Intent(this, RssDownloadActivity.class);
			startActivity(downLoad);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			
		}else if(v.getId() == R.id.sivOfflineDownloadSetting){
			showRssDownloadSettings();
		}else if (v.getId() == R.id.sivCleanCache) {
			if(null != clearCacheBinder){
				clearCacheBinder.clearCache();
			}
			StatWrapper.onClearCache(this);
		}else if (v.getId() == R.id.sivAccountBind) {
			Intent intent = new Intent(this, WeiboManagerActivity.class);
			intent.putExtra("from", "SettingActivity");
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
			StatWrapper.onOpenBindAccount(this);
		}else if (v.getId() == R.id.sivRating) {
			// rating has no action
		}else if (v.getId() == R.id.sivAbout) {
			startActivity(new Intent(this, ShangYinAboutActivity.class));
			overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		}else if (v.getId() == R.id.btnDone) {
			setFinish();
		}
	}

	
	
	@Override
	public void onContentChanged() {
		L.i(TAG, "onContentChanged!");
		super.onContentChanged();
	}
	
	public void showRssDownloadSettings(){
		Intent intent = new Intent(this, RssDownloadSettingsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		unbindService(this);
		StatWrapper.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding here and unbinding in onPause ties the connection to the foreground period. Each
		// resume rebinds, so onServiceConnected recomputes the cache size.
		bindService(new Intent(this, ClearCacheService.class), this, Context.BIND_AUTO_CREATE);
		StatWrapper.onResume(this);
	}

	class SwitchCheckChangedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Persists the choice first, then registers or unregisters with the push service to
			// match it.
			PushSharedPreferences.saveBoolean(context, "accept_push_msg", isChecked);
			if (isChecked) {
				PushProxy.getInstance().bind(context);
			}else {
				PushProxy.getInstance().unbind(context);
			}
		}
		
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (touchingBrightness) {
			// Progress becomes a 0..1 fraction, so 30 of a max of 100 gives 0.3. The value is only
			// previewed here; saving waits until the finger lifts.
			float brightness = (float)progress / seekBar.getMax();
			ScreenBrightnessTool.brightnessPreviewFromPercent(this, brightness);
			StatWrapper.onChangeLightness(this);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		touchingBrightness = true;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Persists the final position as a fraction, then ends the drag so later progress changes
		// made in code stop previewing.
		int progress = seekBar.getProgress();
		float brightness = (float)progress / seekBar.getMax();
		AppGlobalConfig.saveScreenBrightness(context, brightness);
		touchingBrightness = false;
	}

	@Override
	public void onCalcCacheNotFinished() {
		ToastManager.showTextToast(this, R.string.message_remove_cache_not_finished);
	}

	@Override
	public void onCalcCacheFinished(long size) {
		// Replaces the initial "(0.00B)" label with the formatted size.
		sivCleanCache.setRightTitle("(" + FileManager.formatFileSize(size) + ")");
	}

	@Override
	public void onClearCacheStart() {
		tvClearCacheProgress.setVisibility(View.VISIBLE);
		tvClearCacheProgress.setText(R.string.message_remove_cache_start);
	}

	@Override
	public void onClearCacheFinished() {
		tvClearCacheProgress.setText(R.string.message_remove_cache_complete);
		// Shows the completion text, then fades the progress line out.
		AnimationHelper.viewOutWithAnimation(tvClearCacheProgress, R.anim.alpha_out);
	}

	@Override
	public void onClearCacheProgress(int progress) {
		// The percentage is passed as the format argument of the progress string.
		tvClearCacheProgress.setText(getString(R.string.message_remove_cache_progress, progress));
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// Registers this activity for callbacks before asking for the size, so the result reaches
		// onCalcCacheFinished.
		clearCacheBinder = (ClearCacheService.ClearCacheBinder) service;
		clearCacheBinder.setClearCacheListener(this);
		clearCacheBinder.calculateCacheSize();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		
	}
}
