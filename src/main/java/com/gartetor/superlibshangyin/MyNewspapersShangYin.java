/*
 * Opens a tapped newspaper channel in RssChannelContentActivity with a slide-in transition,
 * passing the channel as the channelInfo extra, and records a subscription-use statistic.
 */
package com.gartetor.superlibshangyin;

import android.content.Intent;

import com.gartetor.document.RssChannelInfo;
import com.gartetor.shangyin.contentcenter.RssChannelContentActivity;
import com.gartetor.ui.MyNewspapers;
import com.gartetor.util.StatWrapper;

public class MyNewspapersShangYin extends MyNewspapers {

	@Override
	public void gotoDetailPage(RssChannelInfo channelInfo) {
		Intent detailIntent = new Intent(this, RssChannelContentActivity.class);
		detailIntent.putExtra("channelInfo", channelInfo);
		startActivity(detailIntent);
		overridePendingTransition(R.anim.slide_in_right, R.anim.scale_out_left);
		StatWrapper.onUseSubscribe(this);
	}	
}
