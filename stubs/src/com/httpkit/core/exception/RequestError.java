package com.httpkit.core.exception;

// Stands in for the xUtils-style HTTP helper's error: the HTTP status, or 0 when no reply came.
public class RequestError extends Exception {
	private final int code;

	public RequestError(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
