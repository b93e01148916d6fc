/*
 * A ListView with an optional pull-to-refresh header. addRefreshHeaderView must run first; until
 * tvRefresh exists, touches pass through untouched. dispatchTouchEvent tracks each drag that
 * starts at the top of the list, sizes the header to the pulled distance, and on release either
 * starts a refresh or collapses the header. While refreshing is set, tracking stops until the
 * owner calls onRefreshComplete.
 */
package com.gartetor.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartetor.superlibshangyin.R;
import com.gartetor.util.DisplayUtil;

/**
 * Pulling the list down past the refresh header's height while it is at the top and letting go
 * shows the header as refreshing and calls onRefresh until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {
	private OnRefreshListener onRefreshListener;
	private TextView tvRefresh;
	private int headerHeight;
	/**
	 * The Y of the touch-down that began a pull, or -1 when the touch began with the list scrolled
	 * away from the top, which keeps pulled at 0.
	 */
	private float startY = -1;
	private boolean refreshing;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** The header sits in a container that has no height while the header is hidden. */
	public void addRefreshHeaderView() {
		// 50 dp in pixels; a pull must go past this to trigger a refresh.
		headerHeight = DisplayUtil.dp2px(getContext(), 50);
		FrameLayout container = new FrameLayout(getContext());
		tvRefresh = new TextView(getContext());
		tvRefresh.setGravity(Gravity.CENTER);
		tvRefresh.setTextColor(Color.GRAY);
		container.addView(tvRefresh, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		showHeader(0, R.string.rss_pull_to_refresh);
		addHeaderView(container, null, false);
	}

	private void showHeader(int height, int textRes) {
		tvRefresh.setText(textRes);
		tvRefresh.setVisibility(height > 0 ? VISIBLE : GONE);
		tvRefresh.getLayoutParams().height = height;
		tvRefresh.requestLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (tvRefresh != null && !refreshing) {
			// pulled is computed before the switch, against the last touch-down. Down at y 10 and
			// a move to y 300 give 290, which is past a 50 px header, so the text switches to
			// release-to-refresh.
			int pulled = startY < 0 ? 0 : (int) (ev.getY() - startY);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				showHeader(pulled, pulled > headerHeight ? R.string.rss_release_to_refresh
						: R.string.rss_pull_to_refresh);
				break;
			case MotionEvent.ACTION_UP:
				startY = -1;
				if (pulled > headerHeight) {
					refreshing = true;
					showHeader(headerHeight, R.string.rss_refreshing);
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh();
					}
				} else {
					showHeader(0, R.string.rss_pull_to_refresh);
				}
				break;
			}
		}
		// The event is always passed on, so the list still scrolls while the header is being
		// pulled.
		return super.dispatchTouchEvent(ev);
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	public void onRefreshComplete() {
		refreshing = false;
		showHeader(0, R.string.rss_pull_to_refresh);
	}
}
