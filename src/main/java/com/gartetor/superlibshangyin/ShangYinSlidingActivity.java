/*
 * Wraps the activity in a SlidingMenu: the menu side is a frame filled with ShangYinMenuFragment,
 * and a subclass's setContentView(int) fills the content side.
 */
package com.gartetor.superlibshangyin;

import android.app.ActionBar;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.chaoxing.core.DefaultFragmentActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Shows its content inside a sliding menu whose menu holds the personal centre
 * (ShangYinMenuFragment).
 */
public class ShangYinSlidingActivity extends DefaultFragmentActivity {
	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		FrameLayout menu = new FrameLayout(this);
		menu.setId(R.id.menuFrame);
		slidingMenu.setMenu(menu);
		// Calls the View overload on super so the sliding menu becomes the real root; subclasses
		// must call super.onCreate first, or setContentView(int) meets a null slidingMenu.
		super.setContentView(slidingMenu);
		getSupportFragmentManager().beginTransaction().replace(R.id.menuFrame, new ShangYinMenuFragment()).commit();
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void toggle() {
		slidingMenu.toggle();
	}

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
