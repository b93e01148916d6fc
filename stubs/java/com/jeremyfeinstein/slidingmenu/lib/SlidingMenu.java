package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding-menu library (not served): the menu lies over the content on the side
 * the mode names, shown or hidden.
 */
public class SlidingMenu extends FrameLayout {
	/**
	 * In this stub RIGHT is a Gravity value that setMode uses as the menu's gravity, unlike the
	 * library's own mode codes.
	 */
	public static final int RIGHT = Gravity.RIGHT;

	private View menu;
	private OnOpenedListener onOpenedListener;

	public interface OnOpenedListener {
		void onOpened();
	}

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, 0);
	}

	public void setMenu(View menu) {
		this.menu = menu;
		menu.setVisibility(GONE);
		addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public View getMenu() {
		return menu;
	}

	public void setMode(int mode) {
		((LayoutParams) menu.getLayoutParams()).gravity = mode;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE;
	}

	/**
	 * The menu appears at once and onOpened fires here, while the library slides the menu open
	 * first.
	 */
	public void showMenu() {
		menu.setVisibility(VISIBLE);
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	public void showContent() {
		menu.setVisibility(GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
