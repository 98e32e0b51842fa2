package com.httpkit.core.callback;

import com.httpkit.core.exception.RequestError;

// Stands in for the xUtils-style HTTP helper's request callback; com.httpkit.core.HttpUtils calls it on the main looper.
public abstract class RequestCallback {

	public void onStart() {
	}

	public void onProgress(long total, long current, boolean networking) {
	}

	public abstract void onSuccess(ResponseResult result);

	public abstract void onFailure(RequestError error, String msg);
}
