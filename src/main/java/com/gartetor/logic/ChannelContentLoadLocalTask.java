/*
 * Reads a page from the cache instead of the network, so setSiteDao must be called before execute.
 */
package com.gartetor.logic;

import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssPageInfo;

import java.util.List;

/** execute(): page pageNo of the channel's cached items. */
public class ChannelContentLoadLocalTask extends ChannelContentLoadTask {
	@Override
	protected RssPageInfo doInBackground(String... params) {
		List<RssChannelItemInfo> items = siteDao.getPage(pageNo);
		for (RssChannelItemInfo item : items) {
			publishProgress(item);
		}
		RssPageInfo page = new RssPageInfo();
		page.setCount(items.size());
		// Rounds the cached count up to whole pages: 25 items give (25 + 9) / 10 = 3 pages, and
		// none give 0.
		page.setTotalPage((siteDao.getCount() + SqliteSiteDao.PAGE_SIZE - 1) / SqliteSiteDao.PAGE_SIZE);
		return page;
	}
}
