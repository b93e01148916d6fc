package com.tencent.android.tpush;

import java.io.Serializable;

/** Stand-in for the push SDK's clicked notification (the push service host is not here). */
public class XGPushClickedResult implements Serializable {
	private String content;

	public XGPushClickedResult(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
