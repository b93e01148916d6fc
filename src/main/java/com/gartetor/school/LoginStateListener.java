/*
 * LoginService.login calls loginStart, then either loginFinish or loginError, on the main thread.
 */
package com.gartetor.school;

/** Told each step of a login; loginType is the SaveLoginInfo mode of that login. */
public interface LoginStateListener {
	void loginStart(int loginType);

	void loginFinish(int loginType);

	void updateUI(int loginType);

	void loginError(int loginType, String errInfo);

	void onCompeleteInfoDialogDismiss(int loginType);
}
