/*
 * Hosts the main screen: one MainFragment in mainContent with a right-side sliding menu, plus
 * push-service startup and intent handling done by a MainHandler. Back presses go to the fragment
 * first; otherwise two presses within two seconds exit the application, and a Timer resets the
 * count. While the menu shows, touches go through a gesture detector first, and each menu opening
 * calls the registered refresh listener.
 */
package com.gartetor.superlibshangyin;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.gartetor.GarteTorRoboApplication;
import com.gartetor.message.push.PushMessageListener;
import com.gartetor.push.PushProxy;
import com.gartetor.ui.MainHandler;
import com.gartetor.util.MyGestureListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.Timer;
import java.util.TimerTask;

public class ShangYinMainActivity extends ShangYinSlidingActivity {

	protected MainFragment mHomeFragment;
	
	private FragmentManager fm;

	private Timer mTimer;

	private SlidingMenu sm;

	private MainHandler mShareHandler;

	private GestureDetector gestureDetector;

	/**
	 * Counts back presses the fragment did not consume; it is reset to zero by the timer or after
	 * exiting.
	 */
	private int mCloseCount = 0;
	private ShangYinMenuFragment.MenuRefreshListener menuRefreshListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		mTimer = new Timer();

		sm = getSlidingMenu();
		sm.setMode(SlidingMenu.RIGHT);

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}

		// Subclasses may return another fragment here; it needs the menu before the transaction
		// shows it.
		mHomeFragment = getSubscriptionFragment();
		mHomeFragment.setSlidingMenu(sm);
		fm = getSupportFragmentManager();
		fm.beginTransaction().replace(R.id.mainContent, mHomeFragment).commit();

		getIntentData();
		
		PushProxy.getInstance().initPushService(getApplicationContext(), new PushMessageListener());
		
		gestureDetector = new GestureDetector(this, new MyGestureListener(this) {			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
				if(sm != null && sm.getMenu() != null){
					return super.onFling(e1, e2, velocityX, velocityY);
				}else{
					return super.onFling(e1, e2, velocityX, velocityY);
				}
			}
		});
		
		sm.setOnOpenedListener(new SlidingMenu.OnOpenedListener(){

			@Override
			public void onOpened() {
				if (menuRefreshListener != null) {
					menuRefreshListener.refresh();
				}
			}
		});
	}
	
	protected void getIntentData() {
		mShareHandler = new MainHandler(this);
		mShareHandler.getIntentData();
	}
	
	protected MainFragment getSubscriptionFragment(){
		return MainFragment.getInstance();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The handler gets the first chance; only a false result forwards the result to the home
		// fragment.
		if (!mShareHandler.onActivityResult(requestCode, resultCode, data)) {
			mHomeFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onBackPressed() {
		if (mHomeFragment.onBackPressed()) return;
		mCloseCount++;
		// First press gives count 1, a toast and a reset 2000 ms later; a second press inside that
		// window gives 2 and exits.
		if (mCloseCount >= 2) {
			((GarteTorRoboApplication)getApplication()).exit();
			mCloseCount = 0;
			clearNotification();
		} else {
			Toast.makeText(this, R.string.hint_app_exit, Toast.LENGTH_SHORT)
					.show();
			// A cancelled Timer cannot schedule again, so the old reset is dropped and a fresh
			// Timer restarts the two-second window.
			mTimer.cancel();
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					mCloseCount = 0;
				}
			}, 2000);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer thread so a pending reset does not outlive the activity.
		mTimer.cancel();
	}

	private void clearNotification() {
		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id used here is the drawable's resource id.
		manager.cancel(R.drawable.video_view_play);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only while the menu is open, an event the detector handles is consumed and never reaches
		// the views.
		if (sm.isMenuShowing() && gestureDetector.onTouchEvent(ev)) {
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Kept until replaced; its refresh runs on every menu opening.
	 */
	public void setMenuRefreshListener(ShangYinMenuFragment.MenuRefreshListener menuRefreshListener) {
		this.menuRefreshListener = menuRefreshListener;
	}
}
