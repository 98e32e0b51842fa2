package com.tencent.android.tpush;

import android.content.Context;

/** Stands in for Tencent push's settings: the stand-in has no debug output to switch. */
public class XGPushConfig {

	public static void enableDebug(Context context, boolean debug) {
	}
}
