/*
 * Renders one article from its arguments and shows an add button while its channel is
 * unsubscribed. Tapping the button hides it, runs AddSubscriptionTask on the channel from the host
 * activity's "channelInfo" extra, and on completion calls the host's onAddChannel with the cataId
 * and position given to newInstance. The host must implement OnAddRssSubscriptionListener and
 * carry that extra.
 */
package com.gartetor.ui.rss;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gartetor.dao.SqliteCollectionsDao;
import com.gartetor.dao.SqliteUserSettingDao;
import com.gartetor.document.RssChannelInfo;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.logic.AddSubscriptionTask;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.superlibshangyin.R;
import com.gartetor.task.AsyncTaskListenerImpl;

/**
 * One article at the user's font level. While its channel (the one the activity was opened with)
 * is not subscribed, the page offers to add it and then tells the activity through
 * OnAddRssSubscriptionListener.
 */
public class NewRssArticleFragment extends Fragment {

	public interface OnAddRssSubscriptionListener {
		void onAddChannel(RssChannelInfo channelInfo, String cataId, int position);
	}

	/**
	 * Everything travels in the arguments bundle, so the fragment survives recreation by the
	 * framework without this factory's parameters.
	 */
	public static NewRssArticleFragment newInstance(RssChannelItemInfo item, String channelUuid,
			String cataId, int position) {
		NewRssArticleFragment fragment = new NewRssArticleFragment();
		Bundle args = new Bundle();
		args.putSerializable("item", item);
		args.putString("channelUuid", channelUuid);
		args.putString("cataId", cataId);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final Activity activity = getActivity();
		RssChannelItemInfo item = (RssChannelItemInfo) args.getSerializable("item");
		View view = inflater.inflate(R.layout.rss_article, container, false);
		((TextView) view.findViewById(R.id.tvArticleTitle)).setText(item.getTitle());
		((TextView) view.findViewById(R.id.tvArticleDate)).setText(item.getPubDate());
		TextView tvContent = (TextView) view.findViewById(R.id.tvArticleContent);
		tvContent.setText(item.getContent());
		// The font level is per user, keyed by the saved user name.
		int fontLevel = SqliteUserSettingDao.getInstance(activity)
				.get(SaveLoginInfo.getUsername(activity)).getRssFontLevel();
		// The size in sp grows by 2 per level: level 0 gives 12 and level 3 gives 18.
		tvContent.setTextSize(12 + 2 * fontLevel);
		final SqliteCollectionsDao collectionsDao = SqliteCollectionsDao.getInstance(activity);
		final View btnAdd = view.findViewById(R.id.btnArticleAddChannel);
		// Checked once when the view is built; the button stays hidden for a channel already
		// subscribed.
		if (!collectionsDao.isSubscribed(args.getString("channelUuid"))) {
			btnAdd.setVisibility(View.VISIBLE);
			btnAdd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Hidden before the task runs, so a second tap cannot start another one.
					btnAdd.setVisibility(View.GONE);
					final RssChannelInfo channel = activity.getIntent().getParcelableExtra("channelInfo");
					AddSubscriptionTask task = new AddSubscriptionTask(activity, collectionsDao);
					// The callback ignores obj and notifies the host; the cast fails unless the
					// host implements the listener.
					task.setAsyncTaskListener(new AsyncTaskListenerImpl() {
						@Override
						public void onPostExecute(Object obj) {
							((OnAddRssSubscriptionListener) activity).onAddChannel(channel,
									args.getString("cataId"), args.getInt("position"));
						}
					});
					task.execute(channel);
				}
			});
		}
		return view;
	}
}
