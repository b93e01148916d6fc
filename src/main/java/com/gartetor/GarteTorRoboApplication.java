/*
 * The application object sets up process-wide state at start and can close the whole app. onCreate
 * loads the saved theme into MyStyle.MY_STYLE, binds RssCloudService for the life of the process,
 * and tracks every live activity through lifecycle callbacks. exit later finishes those activities
 * and stops each service action registered through addService.
 */
package com.gartetor;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.gartetor.dao.RssSharedData;
import com.gartetor.document.MyStyle;
import com.gartetor.logic.RssCloudService;

import java.util.ArrayList;
import java.util.List;

public class GarteTorRoboApplication extends BaseRoboApplication {
	/**
	 * Holds strong references from onActivityCreated until onActivityDestroyed, and lifecycle
	 * callbacks run on the main thread.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs before any activity is created, so screens that read MyStyle.MY_STYLE see the saved
		// style.
		MyStyle.MY_STYLE = RssSharedData.getMyStyle(this);
		// Bound for the app's lifetime, so the screens that bind it with flags 0 find it running.
		bindService(new Intent(this, RssCloudService.class), new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
			}

			public void onServiceDisconnected(ComponentName name) {
			}
		}, BIND_AUTO_CREATE);
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityResumed(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/** Finishes the open activities and stops the remembered services. */
	public void exit() {
		// Iterates over a copy because finishing leads to onActivityDestroyed removing entries
		// from the live list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		for (String action : serviceActions) {
			// setPackage limits the action-only intent to this app's own services.
			stopService(new Intent(action).setPackage(getPackageName()));
		}
	}
}
