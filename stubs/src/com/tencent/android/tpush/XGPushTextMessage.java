package com.tencent.android.tpush;

/** Stands in for Tencent push's text message: its content and custom content. */
public class XGPushTextMessage {
	private final String content;
	private final String customContent;

	XGPushTextMessage(String content, String customContent) {
		this.content = content;
		this.customContent = customContent;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}
}
