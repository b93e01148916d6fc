/*
 * A login form that binds LoginService and registers itself as a listener once connected. The
 * login button checks the fields and passes them to the binder; loginFinish closes the screen with
 * RESULT_OK, while loginError toasts the message. onDestroy removes the listener before unbinding,
 * so the service stops calling back into this activity.
 */
package com.gartetor.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.EditText;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.school.LoginService;
import com.gartetor.school.LoginStateListener;
import com.gartetor.superlibshangyin.R;
import com.gartetor.util.StringUtil;
import com.gartetor.util.ToastManager;

/** The login screen: a listener of LoginService, which runs the login. */
public class LoginActivity extends DefaultActivity implements LoginStateListener, ServiceConnection, View.OnClickListener {
	private LoginService.LoginServiceBinder loginServiceBinder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById(R.id.btnLogin).setOnClickListener(this);
		findViewById(R.id.btnBack).setOnClickListener(this);
		// Asynchronous: loginServiceBinder stays null until onServiceConnected runs.
		bindService(new Intent(this, LoginService.class), this, BIND_AUTO_CREATE);
	}

	public void onServiceConnected(ComponentName name, IBinder service) {
		loginServiceBinder = (LoginService.LoginServiceBinder) service;
		loginServiceBinder.addLogoinStateListener(this);
	}

	public void onServiceDisconnected(ComponentName name) {
	}

	public void onClick(View v) {
		String username = ((EditText) findViewById(R.id.etUsername)).getText().toString();
		String password = ((EditText) findViewById(R.id.etPassword)).getText().toString();
		if (v.getId() == R.id.btnBack) {
			onBackBtnPressed();
		} else if (StringUtil.isEmpty(username) || StringUtil.isEmpty(password)) {
			ToastManager.showTextToast(this, R.string.login_input_empty);
		} else {
			// Offline mode also ends in loginFinish, since LoginService treats a stored offline
			// login as success.
			loginServiceBinder.login(username, password);
		}
	}

	public void onBackBtnPressed() {
		finish();
	}

	public void loginStart(int loginType) {
	}

	public void loginFinish(int loginType) {
		setResult(RESULT_OK);
		finish();
	}

	public void updateUI(int loginType) {
	}

	public void loginError(int loginType, String errInfo) {
		ToastManager.showTextToast(this, errInfo);
	}

	public void onCompeleteInfoDialogDismiss(int loginType) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Covers the case where the activity is destroyed before the service connected.
		if (loginServiceBinder != null) {
			loginServiceBinder.removeLoginStateListener(this);
		}
		// Unbinding after the removal keeps this activity out of the listener list.
		unbindService(this);
	}
}
