package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for Tencent push's receiver base. The host delivers a text message as a broadcast with the
 * action "com.tencent.android.tpush.TEXT_MESSAGE" and the String extras "content" and "custom_content";
 * onReceive hands it to onTextMessage. The other callbacks answer the push service's tag, registration
 * and notification replies, which this stand-in, having no service, never gets.
 */
public abstract class XGPushBaseReceiver extends BroadcastReceiver {
	public static final String ACTION_TEXT_MESSAGE = "com.tencent.android.tpush.TEXT_MESSAGE";
	public static final String EXTRA_CONTENT = "content";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_TEXT_MESSAGE.equals(intent.getAction())) {
			onTextMessage(context, new XGPushTextMessage(intent.getStringExtra(EXTRA_CONTENT),
					intent.getStringExtra(XGPushManager.EXTRA_CUSTOM_CONTENT)));
		}
	}

	public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

	public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

	public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

	public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message);

	public abstract void onSetTagResult(Context context, int errorCode, String tagName);

	public abstract void onTextMessage(Context context, XGPushTextMessage message);

	public abstract void onUnregisterResult(Context context, int errorCode);
}
