/*
 * Loads a channel page from the server: params[0] is the full URL and params[1] a name used only
 * in the failure message. The JSON's count, totalPage and pubDate fill the RssPageInfo. Each entry
 * of "items" is cached through siteDao before it is published to the listener, so setSiteDao must
 * be called before execute.
 */
package com.gartetor.logic;

import android.content.Context;

import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.document.RssPageInfo;
import com.gartetor.util.L;
import com.gartetor.util.NetUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/** execute(url, channelName): loads the page at url and caches its items; null when that fails. */
public class ChannelContentLoadOnLineTask extends ChannelContentLoadTask {
	private static final String TAG = "ChannelContentLoadOnLineTask";

	public ChannelContentLoadOnLineTask(Context context) {
	}

	@Override
	protected RssPageInfo doInBackground(String... params) {
		try {
			JSONObject json = new JSONObject(NetUtil.get(params[0]));
			RssPageInfo page = new RssPageInfo();
			page.setCount(json.getInt("count"));
			page.setTotalPage(json.getInt("totalPage"));
			page.setPubDate(json.optString("pubDate"));
			JSONArray items = json.getJSONArray("items");
			for (int i = 0; i < items.length(); i++) {
				JSONObject o = items.getJSONObject(i);
				RssChannelItemInfo item = new RssChannelItemInfo();
				// getString makes "id" required: an item without one throws and ends the load,
				// though items saved before it stay cached.
				item.setId(o.getString("id"));
				item.setTitle(o.optString("title"));
				item.setPubDate(o.optString("pubDate"));
				item.setIphCover(o.optString("cover"));
				item.setContent(o.optString("content"));
				item.setReVersion(o.optString("reVersion"));
				siteDao.save(item);
				publishProgress(item);
			}
			// count and totalPage come from the server, not from the number of items parsed.
			return page;
		} catch (Exception e) {
			// Any failure, from the network or the JSON, yields null, which onPostExecute passes
			// on to the listener.
			L.i(TAG, params[1] + " page load failed: " + e);
			return null;
		}
	}
}
