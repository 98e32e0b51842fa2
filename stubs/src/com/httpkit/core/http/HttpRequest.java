package com.httpkit.core.http;

// Stands in for the xUtils-style HTTP helper's request settings: only the method constant is used.
public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
