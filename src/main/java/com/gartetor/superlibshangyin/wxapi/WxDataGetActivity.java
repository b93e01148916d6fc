/*
 * Entry screen for shared links: onCreate reads the extInfo URI from the launching intent, builds
 * an intent for the matching detail screen and starts it, or shows a failure toast and finishes.
 * The firstOpen flag lets the first onStart pass; any later onStart, such as returning from the
 * detail screen, opens ShangYinMainActivity and finishes this one, so going back lands on the main
 * screen instead of this blank page.
 */
package com.gartetor.superlibshangyin.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.chaoxing.core.DefaultActivity;
import com.chaoxing.share.Constants;
import com.gartetor.bookstore.document.BookInfo;
import com.gartetor.bookstore.ui.OpdsBookDetailActivity;
import com.gartetor.scholarship.ui.BookDetailActivity;
import com.gartetor.scholarship.ui.JournalDetailActivity;
import com.gartetor.superlibshangyin.R;
import com.gartetor.superlibshangyin.ShangYinMainActivity;
import com.gartetor.ui.WeiXinLoadingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

//微信分享的链接都要进入这个页面
public class WxDataGetActivity extends DefaultActivity {

    /**
     * onCreate runs before the first onStart, so the target is already started when this flips to
     * false.
     */
    private boolean firstOpen = true;
    public static final String key_p="&&_&&";
    /**
     * Key under which the subscription id is passed for shareMediaType 1 and 4.
     */
    public static final String RSS_UUID="id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
    }

    @Override
	protected void onStart() {
		super.onStart();
		// 再次回到此页面时转到主界面
		if(!firstOpen){
			Intent intent = new Intent(this,ShangYinMainActivity.class);
			startActivity(intent);
			finish();
		}else {
			firstOpen=false;
		}

	}

	/**
	 * extInfo is a URI whose shareMediaType picks the target: 0 book, 2 journal, 3 OPDS book, 1 or
	 * 4 subscription. Any other value, or none, leaves toIntent null, which shows the failure toast
	 * and finishes.
	 */
	private void getIntentData(){
        Intent fromIntent = getIntent();
        Bundle data = fromIntent.getExtras();
        if (data != null) {
            String call_back = data.getString("extInfo");
            Bundle toBundle = new Bundle();
            Intent toIntent = null;
            Uri uri = null;
            int type = -1;
            try {
                uri =  Uri.parse(call_back);
                type = Integer.parseInt(uri.getQueryParameter("shareMediaType"));
            } catch (RuntimeException e) {
                // No extInfo, or no numeric shareMediaType: type -1 shows the failure toast.
            }
			switch (type){
				case 0://图书
					// Books and journals both read the same three query parameters, d, dxNumber
					// and languageType.
					String book_id = uri.getQueryParameter("d");
					String book_rc = uri.getQueryParameter("dxNumber");
					String book_lc = uri.getQueryParameter("languageType");

					Bundle book_bundle = new Bundle();
					book_bundle.putCharSequence(BookDetailActivity.D, book_id);
					book_bundle.putCharSequence(BookDetailActivity.DX_NUMBER, book_rc);
					// True only when languageType is exactly "0"; a missing parameter gives false.
					book_bundle.putBoolean(BookDetailActivity.LANGUAGE, "0".equals(book_lc));
					// A book does not open BookDetailActivity directly; the bundle, built with
					// BookDetailActivity's keys, goes to WeiXinLoadingActivity.
					book_bundle.putInt("_key_WeiXinLoading_type",1);

					toIntent = new Intent();
					toIntent.putExtras(book_bundle);
					toIntent.setClass(this, WeiXinLoadingActivity.class);
					break;
				case 2://期刊
					String j_id = uri.getQueryParameter("d");
					String j_rc = uri.getQueryParameter("dxNumber");
					String j_lc = uri.getQueryParameter("languageType");

					Bundle jo_bundle = new Bundle();
					jo_bundle.putCharSequence(JournalDetailActivity.D, j_id);
					jo_bundle.putCharSequence(JournalDetailActivity.DX_NUMBER, j_rc);
					jo_bundle.putBoolean("JournalDetailActivity_lanuage_chinese", "0".equals(j_lc));
					jo_bundle.putInt(JournalDetailActivity.KEY_FROM_WHERE,3);

					toIntent = new Intent();
					toIntent.putExtras(jo_bundle);
					toIntent.setClass(this, JournalDetailActivity.class);
					break;
				case 3://OPDS图书，参数为可能经过两次编码的json
					String strJson = null;
					try {
						strJson = URLDecoder.decode(uri.getQueryParameter("json"), "utf-8");
						// A leading "%" after one decode means the JSON was encoded twice, e.g.
						// "%257B" decodes to "%7B" and then to "{"; at most one extra decode is
						// tried.
						if (strJson.startsWith("%")) {
							strJson = URLDecoder.decode(strJson, "utf-8");
						}
					} catch (UnsupportedEncodingException | IllegalArgumentException | NullPointerException e) {
						// No json, or a malformed % sequence: strJson does not parse, the failure toast shows.
						e.printStackTrace();
					}
					BookInfo bookInfo = BookInfo.getObjectByJson(strJson);
					// A null BookInfo leaves toIntent null, which leads to the failure toast.
					if (bookInfo != null) {
						toIntent = new Intent(this, OpdsBookDetailActivity.class);
						toIntent.putExtra("type", 2);
						toIntent.putExtra("bookInfo", bookInfo);
					}
					break;
				case 1:
				case 4://订阅号 进入内容详情

					// Implicit intent: whichever activity declares this action receives it, with
					// no explicit class.
					toIntent = new Intent(Constants.WxAction.WxGoRssAction);
					// Copied as is, so a link with no id passes null under RSS_UUID.
					toBundle.putString(RSS_UUID, uri.getQueryParameter("id"));

					toIntent.putExtras(toBundle);
					break;

			}

            // On success this activity is not finished here; it stays beneath the target until
            // onStart sends the user to the main screen.
            if (toIntent != null)
                startActivity(toIntent);
            else {
                Toast.makeText(this, R.string.loading_failed, Toast.LENGTH_SHORT).show();
				finish();
			}
        }
    }

}
