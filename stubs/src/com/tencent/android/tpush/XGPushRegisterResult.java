package com.tencent.android.tpush;

/** Stands in for Tencent push's registration result, which the receiver's callback takes. */
public class XGPushRegisterResult {
}
