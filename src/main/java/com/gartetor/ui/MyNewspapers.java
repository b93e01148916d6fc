/*
 * Loads subscribed channels once from SqliteCollectionsDao with getChannels(2), lists their names,
 * and hands the tapped one to the subclass's gotoDetailPage.
 */
package com.gartetor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chaoxing.core.DefaultActivity;
import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.document.RssChannelInfo;

import java.util.ArrayList;
import java.util.List;

/** The subscribed newspapers; a tapped one goes to gotoDetailPage (addState 0: subscribed). */
public abstract class MyNewspapers extends DefaultActivity {

	public abstract void gotoDetailPage(RssChannelInfo channelInfo);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded once at creation, so subscriptions changed later show only after the activity is
		// recreated.
		final List<RssChannelInfo> channels = SqliteCollectionsDao.getInstance(getApplicationContext())
				.getChannels(2);
		// names runs parallel to channels, so one list position indexes both.
		List<String> names = new ArrayList<String>();
		for (RssChannelInfo channel : channels) {
			names.add(channel.getChannel());
		}
		ListView lvNewspapers = new ListView(this);
		lvNewspapers.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvNewspapers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// channels is final so that this anonymous listener can capture it.
				gotoDetailPage(channels.get(position));
			}
		});
		setContentView(lvNewspapers);
	}
}
