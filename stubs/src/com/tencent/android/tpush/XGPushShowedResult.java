package com.tencent.android.tpush;

/** Stands in for Tencent push's notification-shown result, which the receiver's callback takes. */
public class XGPushShowedResult {
}
