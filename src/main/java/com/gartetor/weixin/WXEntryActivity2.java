/*
 * Entry activity for WeChat callbacks: onCreate hands the launching intent to the WeChat SDK with
 * this class as the handler, then finishes, so it never shows a screen of its own. Only a
 * ShowMessageFromWX request that carries a WXAppExtendObject does anything: its extInfo is passed
 * to WxDataGetActivity under the key "extInfo". Every other request and every response is ignored.
 */
package com.gartetor.weixin;

import android.content.Intent;
import android.os.Bundle;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.share.Constants;
import com.gartetor.superlibshangyin.wxapi.WxDataGetActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/** What WeChat hands over: a link shared from the app opens WxDataGetActivity with its extInfo. */
public class WXEntryActivity2 extends DefaultActivity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, Constants.APP_ID_WEIXIN, false).handleIntent(getIntent(), this);
		finish();
	}

	public void onReq(BaseReq req) {
		if (req instanceof ShowMessageFromWX.Req) {
			WXMediaMessage.IMediaObject media = ((ShowMessageFromWX.Req) req).message.mediaObject;
			if (media instanceof WXAppExtendObject) {
				startActivity(new Intent(this, WxDataGetActivity.class).putExtra("extInfo", ((WXAppExtendObject) media).extInfo));
			}
		}
	}

	public void onResp(BaseResp resp) {
	}
}
