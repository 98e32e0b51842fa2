package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stands in for Tencent push's XGPushManager. There is no push service to register with. A tapped
 * notification opens its activity with the notification's custom content (JSON text, as sent) in the
 * String extra "custom_content" of the intent (present but null for a notification without custom
 * content); onActivityStarted hands it back as the click result, or null when the intent has no such extra.
 */
public class XGPushManager {
	public static final String EXTRA_CUSTOM_CONTENT = "custom_content";

	public static void registerPush(Context context) {
	}

	public static XGPushClickedResult onActivityStarted(Activity activity) {
		Intent intent = activity.getIntent();
		return intent == null || !intent.hasExtra(EXTRA_CUSTOM_CONTENT) ? null : new XGPushClickedResult(intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
	}
}
