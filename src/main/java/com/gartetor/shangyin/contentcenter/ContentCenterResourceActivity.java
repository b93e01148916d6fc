/*
 * Fetches the content server's category tree off the main thread, flattens it into one list of
 * header and channel rows, and shows it in a plain ListView. Tapping a channel, or arriving with a
 * matching id, opens RssChannelContentActivity for a result; the returned channelInfo replaces the
 * row at the returned position. Subscription state is read from SqliteCollectionsDao on every row
 * draw, so the marker is current after each redraw.
 */
package com.gartetor.shangyin.contentcenter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.share.Constants;
import com.gartetor.WebInterfaces;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.superlibshangyin.R;
import com.gartetor.util.NetUtil;
import com.gartetor.util.ToastManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The content server's channels by category. A category row is a channel without uuid. Started
 * with WxGoRssAction, the channel whose uuid is the "id" extra opens once the list is loaded.
 */
public class ContentCenterResourceActivity extends DefaultActivity implements
		AdapterView.OnItemClickListener {
	/**
	 * The adapter's backing list; its positions are the ones passed to the channel screen and
	 * returned from it.
	 */
	private List<RssChannelInfo> channels = new ArrayList<RssChannelInfo>();
	private ArrayAdapter<RssChannelInfo> adapter;
	private SqliteCollectionsDao collectionsDao;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView lvChannels = new ListView(this);
		setContentView(lvChannels);
		collectionsDao = SqliteCollectionsDao.getInstance(getApplicationContext());
		// Rows use the stock one-line layout; headers show the bare name, while channels are
		// indented four spaces and get the subscribed suffix.
		adapter = new ArrayAdapter<RssChannelInfo>(this, android.R.layout.simple_list_item_1, channels) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = (TextView) super.getView(position, convertView, parent);
				RssChannelInfo channel = getItem(position);
				if (channel.getUuid() == null) {
					tv.setText(channel.getChannel());
				} else {
					tv.setText("    " + channel.getChannel() + (collectionsDao.isSubscribed(channel.getUuid())
							? getString(R.string.rss_subscribed) : ""));
				}
				return tv;
			}
		};
		lvChannels.setAdapter(adapter);
		lvChannels.setOnItemClickListener(this);
		new AsyncTask<Void, Void, List<RssChannelInfo>>() {
			@Override
			protected List<RssChannelInfo> doInBackground(Void... params) {
				try {
					// Any failure, network or JSON, becomes null, which showChannels turns into a
					// toast.
					return loadChannels();
				} catch (Exception e) {
					return null;
				}
			}

			@Override
			protected void onPostExecute(List<RssChannelInfo> result) {
				showChannels(result);
			}
		}.execute();
	}

	private List<RssChannelInfo> loadChannels() throws Exception {
		// Each category needs name and channels, and each channel needs uuid, channel and
		// resourceType, plus the category's cataId; a missing required key throws and fails the
		// whole load.
		JSONArray categories = new JSONObject(NetUtil.get(WebInterfaces.CONTENT_CENTER_URL)).getJSONArray("categories");
		List<RssChannelInfo> result = new ArrayList<RssChannelInfo>();
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			// Header rows keep a null uuid, which getView and onItemClick use to tell them apart.
			RssChannelInfo categoryRow = new RssChannelInfo();
			categoryRow.setChannel(category.getString("name"));
			result.add(categoryRow);
			JSONArray list = category.getJSONArray("channels");
			// Example: two categories with 3 and 1 channels give 6 rows: header, 3 channels,
			// header, 1 channel.
			for (int j = 0; j < list.length(); j++) {
				JSONObject c = list.getJSONObject(j);
				RssChannelInfo channel = new RssChannelInfo();
				channel.setUuid(c.getString("uuid"));
				channel.setChannel(c.getString("channel"));
				channel.setResourceType(c.getInt("resourceType"));
				channel.setUrl(c.optString("url"));
				channel.setCataId(category.getString("cataId"));
				result.add(channel);
			}
		}
		return result;
	}

	private void showChannels(List<RssChannelInfo> result) {
		if (result == null) {
			ToastManager.showTextToast(this, R.string.loading_failed);
			return;
		}
		// Appended rather than replaced: the list starts empty and this runs once per creation.
		channels.addAll(result);
		adapter.notifyDataSetChanged();
		if (Constants.WxAction.WxGoRssAction.equals(getIntent().getAction())) {
			String id = getIntent().getStringExtra("id");
			// Every row whose uuid matches is opened, not just the first; headers never match
			// because their uuid is null.
			for (int i = 0; i < channels.size(); i++) {
				if (id != null && id.equals(channels.get(i).getUuid())) {
					openChannel(i);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header taps are ignored.
		if (channels.get(position).getUuid() != null) {
			openChannel(position);
		}
	}

	/** A subscribed channel opens with addState 0 (no add button), another with 1. */
	private void openChannel(int position) {
		RssChannelInfo channel = channels.get(position);
		// addState is worked out at open time, so a subscription made since loading is honoured.
		channel.setAddState(collectionsDao.isSubscribed(channel.getUuid()) ? 0 : 1);
		Intent intent = new Intent(this, RssChannelContentActivity.class);
		intent.putExtra("channelInfo", channel);
		intent.putExtra("from", "contentCenter");
		intent.putExtra("position", position);
		intent.putExtra("cataId", channel.getCataId());
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			// Any returned data replaces a row; without a position extra it lands on row 0.
			channels.set(data.getIntExtra("position", 0), (RssChannelInfo) data.getParcelableExtra("channelInfo"));
			adapter.notifyDataSetChanged();
		}
	}
}
