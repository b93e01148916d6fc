/*
 * A bound service whose binder sends subscriptions to the server. GarteTorRoboApplication binds it
 * at startup. Callers bind it to get the RssCloudBinder and may call addSubscription from any
 * thread.
 */
package com.gartetor.logic;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.gartetor.WebInterfaces;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.util.L;
import com.gartetor.util.NetUtil;
import com.gartetor.util.StringUtil;

import java.io.IOException;

/** Keeps the signed-in user's subscriptions on the content server (the cloud). */
public class RssCloudService extends Service {
	private static final String TAG = "RssCloudService";
	/**
	 * One binder per service, returned to every client.
	 */
	private final RssCloudBinder binder = new RssCloudBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public class RssCloudBinder extends Binder {
		/** Sent off the main thread; nothing is sent when nobody is signed in. */
		public void addSubscription(String cataId, String uuid, String channel, int resourceType) {
			String user = SaveLoginInfo.getUsername(RssCloudService.this);
			// A missing or empty username sends nothing and gives the caller no signal.
			if (StringUtil.isEmpty(user)) {
				return;
			}
			// Each value is URL-encoded so that reserved characters cannot break the query. A null
			// cataId is sent as an empty value, and resourceType fills the %d slot.
			final String url = String.format(WebInterfaces.CLOUD_ADD_SUBSCRIPTION, Uri.encode(user),
					Uri.encode(cataId == null ? "" : cataId), Uri.encode(uuid), Uri.encode(channel), resourceType);
			AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
				public void run() {
					try {
						// The server's reply and any IOException go only to L.i, so the caller is
						// never told the outcome.
						L.i(TAG, "addSubscription: " + NetUtil.get(url));
					} catch (IOException e) {
						L.i(TAG, "addSubscription failed: " + e);
					}
				}
			});
		}
	}
}
