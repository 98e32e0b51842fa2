package com.httpkit.core.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// Stands in for the xUtils-style HTTP helper's request params: the fields of a form body, in UTF-8.
public class RequestParams {
	private final StringBuilder form = new StringBuilder();

	public void addBodyParameter(String key, String value) {
		try {
			form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
					.append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return form.toString();
	}
}
