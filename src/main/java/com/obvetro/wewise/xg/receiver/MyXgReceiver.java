/*
 * Receives push-service events through the Tencent XG base receiver. Every callback except
 * onTextMessage is left empty. onTextMessage prints the message content and its custom content,
 * and takes no further action on either.
 */
package com.obvetro.wewise.xg.receiver;

import android.content.Context;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class MyXgReceiver extends XGPushBaseReceiver {

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onNotifactionClickedResult(Context context,
			XGPushClickedResult result) {

	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult result) {

	}

	@Override
	public void onRegisterResult(Context context, int error,
			XGPushRegisterResult message) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		System.out.println(message.getContent()+"--title");
		// Returns early when either the context or the message is absent.
		if (context == null || message == null) {
			return;
		}
		// The code treats the custom payload as possibly null and checks it before use.
		String text = message.getCustomContent();
		System.out.println(text+"---");
		if (text != null) {
			text.length();
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

}
