package com.httpkit.core.callback;

// Stands in for the xUtils-style HTTP helper's response: data is the body String, or the File of a download.
public class ResponseResult {
	public final Object data;

	public ResponseResult(Object data) {
		this.data = data;
	}
}
