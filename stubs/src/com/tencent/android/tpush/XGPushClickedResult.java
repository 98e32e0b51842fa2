package com.tencent.android.tpush;

/** Stands in for Tencent push's click result: the custom content of the tapped notification. */
public class XGPushClickedResult {
	private final String customContent;

	XGPushClickedResult(String customContent) {
		this.customContent = customContent;
	}

	public String getCustomContent() {
		return customContent;
	}
}
