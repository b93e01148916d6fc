/*
 * A bound service whose binder runs logins and passes each outcome to the registered
 * LoginStateListeners. login picks online or offline mode from the network state once, saves the
 * credentials through SaveLoginInfo, and reports start, then finish or error, on the main thread.
 * Listeners live in the service-owned list, so each screen must add itself after binding and
 * remove itself before unbinding.
 */
package com.gartetor.school;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.IBinder;

import com.gartetor.ApplicationConfig;
import com.gartetor.WebInterfaces;
import com.gartetor.superlibshangyin.R;
import com.gartetor.util.L;
import com.gartetor.util.NetUtil;
import com.gartetor.util.StringUtil;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Holds the login listeners and the one login request, which the offline re-login reuses. */
public class LoginService extends Service {
	public static final String ACTION = "com.gartetor.school.LoginService";
	/**
	 * Read in onPreExecute and onPostExecute, which run on the main thread; a listener added twice
	 * is notified twice.
	 */
	private final List<LoginStateListener> listeners = new ArrayList<LoginStateListener>();

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind gets a new binder, but all binders share this service's listener list.
		return new LoginServiceBinder();
	}

	public class LoginServiceBinder extends Binder {
		/** When nobody is logged in, opens the login screen for requestCode and returns true. */
		public boolean checkNeedLogin(Activity activity, int requestCode) {
			// A non-empty saved user name means someone is logged in, whatever the mode.
			if (!StringUtil.isEmpty(SaveLoginInfo.getUsername(activity))) {
				return false;
			}
			activity.startActivityForResult(new Intent(ApplicationConfig.LoginAction), requestCode);
			return true;
		}

		/** Logs the saved offline user in again when the network is up, never with the screen. */
		public void checkNeedLogin(Activity activity, boolean showLogin) {
			if (SaveLoginInfo.getMode(activity) == SaveLoginInfo.LOGIN_OFFLINE && NetUtil.checkNetwork(activity)) {
				login(SaveLoginInfo.getUsername(activity), SaveLoginInfo.getPassword(activity));
			}
		}

		/**
		 * Asks the sign-in server off the main thread; a good login is saved. Without the network
		 * the user is kept as an offline sign-in, checked again once the network is back.
		 */
		public void login(final String username, final String password) {
			// The mode is fixed before the task starts, so all callbacks report the same mode even
			// if the network changes in the meantime.
			final int mode = NetUtil.checkNetwork(LoginService.this) ? SaveLoginInfo.LOGIN_ONLINE : SaveLoginInfo.LOGIN_OFFLINE;
			new AsyncTask<Void, Void, String>() {
				@Override
				protected void onPreExecute() {
					for (LoginStateListener l : listeners) {
						l.loginStart(mode);
					}
				}

				@Override
				protected String doInBackground(Void... params) {
					// Offline: the credentials are stored unchecked and the login counts as
					// finished; checkNeedLogin later retries them online.
					if (mode == SaveLoginInfo.LOGIN_OFFLINE) {
						SaveLoginInfo.saveLoginInfo(LoginService.this, username, password, mode);
						return null;
					}
					try {
						JSONObject json = new JSONObject(NetUtil.get(String.format(WebInterfaces.LOGIN_URL,
								URLEncoder.encode(username, "UTF-8"), URLEncoder.encode(password, "UTF-8"))));
						// Any result other than 1 is a refusal whose msg becomes the error text.
						if (json.getInt("result") != 1) {
							return json.getString("msg");
						}
						SaveLoginInfo.saveLoginInfo(LoginService.this, username, password, SaveLoginInfo.LOGIN_ONLINE);
						return null;
					} catch (Exception e) {
						L.i("login: " + e);
						return getString(R.string.login_failed);
					}
				}

				@Override
				protected void onPostExecute(String errInfo) {
					for (LoginStateListener l : listeners) {
						if (errInfo == null) {
							l.loginFinish(mode);
						} else {
							l.loginError(mode, errInfo);
						}
					}
				}
			}.execute();
		}

		public void addLogoinStateListener(LoginStateListener listener) {
			listeners.add(listener);
		}

		public void removeLoginStateListener(LoginStateListener listener) {
			listeners.remove(listener);
		}
	}
}
