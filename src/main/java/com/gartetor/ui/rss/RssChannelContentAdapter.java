/*
 * An adapter over a caller-owned item list: clear and addAll change that list directly, and the
 * caller must call notifyDataSetChanged afterwards. Each row shows the title, grey when
 * SqliteSiteDao marks it read for the saved user, then the current channel title with the date,
 * and a cover only if its cached file exists. Taps go to the OnRssItemClickListener with the row
 * position.
 */
package com.gartetor.ui.rss;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartetor.dao.SqliteSiteDao;
import com.gartetor.document.RssChannelItemInfo;
import com.gartetor.resource.ResourcePathGenerator;
import com.gartetor.school.SaveLoginInfo;
import com.gartetor.superlibshangyin.R;

import java.io.File;
import java.util.List;

/** The rows of a channel: title (grey once the user read it), channel and date, cached cover. */
public class RssChannelContentAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Shared with the caller rather than copied, so changes made outside show up on the next
	 * redraw.
	 */
	private List<RssChannelItemInfo> itemList;
	private String curChannelTitle;
	/**
	 * setSiteDao and setOnRssItemClickListener must be called before rows are drawn or tapped,
	 * because getView and the click handler use them unchecked.
	 */
	private SqliteSiteDao siteDao;
	private OnRssItemClickListener onRssItemClickListener;

	public interface OnRssItemClickListener {
		int getOnItemClickPosition();

		void onRssItemClick(RssChannelItemInfo itemInfo, int position);
	}

	public RssChannelContentAdapter(Context context, List<RssChannelItemInfo> itemList) {
		this.context = context;
		this.itemList = itemList;
	}

	public void setCurChannelTitle(String curChannelTitle) {
		this.curChannelTitle = curChannelTitle;
	}

	public void setSiteDao(SqliteSiteDao siteDao) {
		this.siteDao = siteDao;
	}

	public void setOnRssItemClickListener(OnRssItemClickListener onRssItemClickListener) {
		this.onRssItemClickListener = onRssItemClickListener;
	}

	public void clear() {
		itemList.clear();
	}

	public void addAll(List<RssChannelItemInfo> items) {
		itemList.addAll(items);
	}

	@Override
	public int getCount() {
		return itemList.size();
	}

	@Override
	public Object getItem(int position) {
		return itemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, which is why every field, including colour and cover
		// visibility, is set on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rss_channel_item, parent, false);
		}
		final RssChannelItemInfo item = itemList.get(position);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.tvRssItemTitle);
		tvTitle.setText(item.getTitle());
		boolean read = siteDao.isRead(item.getId(), SaveLoginInfo.getUsername(context));
		tvTitle.setTextColor(read ? Color.GRAY : Color.BLACK);
		((TextView) convertView.findViewById(R.id.tvRssItemDate)).setText(curChannelTitle + "  "
				+ item.getPubDate());
		ImageView ivCover = (ImageView) convertView.findViewById(R.id.ivRssItemCover);
		String path = ResourcePathGenerator.getLocalImagePathById(item.getId());
		// The cover is decoded from disk on each draw; a missing id or file hides the image.
		if (path != null && new File(path).exists()) {
			ivCover.setImageBitmap(BitmapFactory.decodeFile(path));
			ivCover.setVisibility(View.VISIBLE);
		} else {
			ivCover.setVisibility(View.GONE);
		}
		// A new listener per bind captures this row's item and position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRssItemClickListener.onRssItemClick(item, position);
			}
		});
		return convertView;
	}
}
