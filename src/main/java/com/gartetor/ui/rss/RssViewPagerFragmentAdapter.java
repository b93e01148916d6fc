/*
 * Feeds a ViewPager one NewRssArticleFragment per item of a list owned by the caller, building
 * each page from the item, channelUuid, cataId and the page position. The caller changes the list
 * through addAll and clear and, as with any PagerAdapter, must then call notifyDataSetChanged.
 * Because getItemPosition answers POSITION_NONE, every existing page is then rebuilt from the new
 * list.
 */
package com.gartetor.ui.rss;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.gartetor.document.RssChannelItemInfo;

import java.util.List;

/** One NewRssArticleFragment a page, over the very list it is given. */
public class RssViewPagerFragmentAdapter extends FragmentStatePagerAdapter {
	private List<RssChannelItemInfo> itemList;
	/**
	 * channelUuid and cataId are read only when a page is created, so set both before the pager
	 * builds its pages.
	 */
	private String channelUuid;
	private String cataId;

	public RssViewPagerFragmentAdapter(FragmentManager fm, List<RssChannelItemInfo> itemList,
			Context context) {
		super(fm);
		this.itemList = itemList;
	}

	public void setChannelUuid(String channelUuid) {
		this.channelUuid = channelUuid;
	}

	public void setCataId(String cataId) {
		this.cataId = cataId;
	}

	public void addAll(List<RssChannelItemInfo> items) {
		itemList.addAll(items);
	}

	public void clear() {
		itemList.clear();
	}

	@Override
	public Fragment getItem(int position) {
		return NewRssArticleFragment.newInstance(itemList.get(position), channelUuid, cataId, position);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	/** Pages are made again after the list changes (a refresh replaces its items). */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
