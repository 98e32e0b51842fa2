/*
 * Receives the result of BaseListAdapter.postData. On failure or success it only writes a line to
 * standard output and does not notify the adapter.
 */
package com.obvetro.wewise.adapter;

import com.httpkit.core.callback.RequestCallback;
import com.httpkit.core.callback.ResponseResult;

// 错误上报
class ReportCallback extends RequestCallback {
	final BaseListAdapter owner;

	ReportCallback(BaseListAdapter baseListAdapter){
		owner = baseListAdapter;
	}
	
	@Override
	public void onFailure(com.httpkit.core.exception.RequestError error, String msg) {
		System.out.println("\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026上报错误\u2026\u2026\u2026\u2026\u2026\u2026");
	}

	@Override
	public void onSuccess(ResponseResult result) {
		System.out.println("-----reportok----");
	}
	
}
