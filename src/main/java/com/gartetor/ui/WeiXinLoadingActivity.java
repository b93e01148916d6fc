package com.gartetor.ui;

import com.gartetor.scholarship.ui.BookDetailActivity;

/** The book of a WeChat share link. */
public class WeiXinLoadingActivity extends BookDetailActivity {
}
