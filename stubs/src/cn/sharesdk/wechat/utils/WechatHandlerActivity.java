package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stands in for ShareSDK's WeChat handler activity. WeChat's request is the intent that starts it: with
 * the String extra "extInfo" it asks the app to show an app-extend message holding that text
 * (onShowMessageFromWXReq); without it, it asks the app for a message (onGetMessageFromWXReq, given an
 * empty one). The activity finishes once it has handed the request on.
 */
public abstract class WechatHandlerActivity extends Activity {
	public static final String EXTRA_EXT_INFO = "extInfo";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXMediaMessage msg = new WXMediaMessage();
		String extInfo = getIntent().getStringExtra(EXTRA_EXT_INFO);
		if (extInfo != null) {
			WXAppExtendObject obj = new WXAppExtendObject();
			obj.extInfo = extInfo;
			msg.mediaObject = obj;
			onShowMessageFromWXReq(msg);
		} else {
			onGetMessageFromWXReq(msg);
		}
		finish();
	}

	public abstract void onGetMessageFromWXReq(WXMediaMessage msg);

	public abstract void onShowMessageFromWXReq(WXMediaMessage msg);
}
