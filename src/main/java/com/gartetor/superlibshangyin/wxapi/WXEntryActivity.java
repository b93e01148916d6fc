package com.gartetor.superlibshangyin.wxapi;

import com.gartetor.weixin.WXEntryActivity2;

/**
 * 微信客户端回调activity
 */
public class WXEntryActivity extends WXEntryActivity2{

}
