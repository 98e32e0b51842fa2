package com.httpkit.core;

import android.os.Handler;
import android.os.Looper;

import com.httpkit.core.http.HttpRequest;
import com.httpkit.core.http.RequestParams;
import com.httpkit.core.callback.RequestCallback;
import com.httpkit.core.callback.ResponseResult;
import com.httpkit.core.exception.RequestError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

// Stands in for the xUtils-style HTTP client: a form POST and a file download over HttpURLConnection,
// worked on a background thread, with the callbacks on the main looper.
public class HttpUtils {
	private final int timeout;

	public HttpUtils() {
		this(15000);
	}

	public HttpUtils(int timeout) {
		this.timeout = timeout;
	}

	public void send(HttpRequest.HttpMethod method, final String url, final RequestParams params, final RequestCallback callback) {
		start(callback, new Work() {
			public Object run(HttpURLConnection conn, Handler main) throws IOException, RequestError {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(params.toString().getBytes("UTF-8"));
				}
				checkStatus(conn);
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				copy(conn.getInputStream(), body, null, null, 0);
				return body.toString(charset(conn.getContentType()));
			}
		}, url, method.name());
	}

	/**
	 * The resume argument is ignored: the target is always rewritten from the first byte, whereas
	 * xUtils with autoResume set sends a Range request and appends to a partial file already on
	 * disk.
	 */
	public void download(final String url, final String target, boolean resume, final boolean rename,
			final RequestCallback callback) {
		start(callback, new Work() {
			public Object run(HttpURLConnection conn, Handler main) throws IOException, RequestError {
				checkStatus(conn);
				File file = new File(target);
				String disposition = conn.getHeaderField("Content-Disposition");
				if (rename && disposition != null && disposition.contains("filename=")) {
					file = new File(file.getParentFile(),
							disposition.substring(disposition.indexOf("filename=") + 9).split(";")[0].replace("\"", "").trim());
				}
				try (OutputStream out = new FileOutputStream(file)) {
					copy(conn.getInputStream(), out, main, callback, conn.getContentLengthLong());
				}
				return file;
			}
		}, url, "GET");
	}

	private interface Work {
		Object run(HttpURLConnection conn, Handler main) throws IOException, RequestError;
	}

	private void start(final RequestCallback callback, final Work work, final String url, final String method) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				callback.onStart();
			}
		});
		Thread thread = new Thread(new Runnable() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setRequestMethod(method);
					final Object data = work.run(conn, main);
					main.post(new Runnable() {
						public void run() {
							callback.onSuccess(new ResponseResult(data));
						}
					});
				} catch (RequestError e) {
					fail(main, callback, e);
				} catch (IOException e) {
					fail(main, callback, new RequestError(0, String.valueOf(e.getMessage())));
				} finally {
					if (conn != null) conn.disconnect();
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void fail(Handler main, final RequestCallback callback, final RequestError error) {
		main.post(new Runnable() {
			public void run() {
				callback.onFailure(error, error.getMessage());
			}
		});
	}

	private static void checkStatus(HttpURLConnection conn) throws IOException, RequestError {
		int code = conn.getResponseCode();
		if (code < 200 || code >= 300) {
			throw new RequestError(code, conn.getResponseMessage());
		}
	}

	private static String charset(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "");
				}
			}
		}
		return "UTF-8";
	}

	private static void copy(InputStream in, OutputStream out, Handler main, final RequestCallback progress, final long total)
			throws IOException {
		byte[] buf = new byte[8192];
		long done = 0;
		try (InputStream is = in) {
			for (int n; (n = is.read(buf)) != -1;) {
				out.write(buf, 0, n);
				done += n;
				if (progress != null) {
					final long current = done;
					main.post(new Runnable() {
						public void run() {
							progress.onProgress(total, current, true);
						}
					});
				}
			}
		}
	}
}
