/*
 * Backs out of the shared login screen with a reverse slide transition and a cancelled result, for
 * both the system back key and the on-screen back button.
 */
package com.gartetor.superlibshangyin;

import com.gartetor.ui.LoginActivity;

public class ShangYinLoginActivity extends LoginActivity{

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		setResult(RESULT_CANCELED);
	}

	@Override
	public void onBackBtnPressed() {
		finish();
		overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
		setResult(RESULT_CANCELED);
	}
}
