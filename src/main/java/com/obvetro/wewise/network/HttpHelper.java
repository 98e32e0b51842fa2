/*
 * Sends the app's HTTP requests and reports a ping measurement to the stat service before each
 * form post. post builds a fresh client per call, stamps the JSON body with a timestamp and the
 * current user id, sends it as one GBK form field and returns the GBK-decoded body. get and
 * openStream instead reuse the lazily built shared client from getClient. The failure paths of
 * post, readStream and get return the same fixed failure message instead of throwing, so callers
 * detect errors by comparing against that string.
 */
package com.obvetro.wewise.network;

import android.util.Log;

import com.httpkit.core.HttpUtils;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.ObvetroApplication;
import com.obvetro.wewise.util.DateUtil;
import com.obvetro.wewise.util.Logger;
import com.tencent.stat.StatAppMonitor;
import com.tencent.stat.StatService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.SystemDefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {

	/**
	 * Shared client built once by getClient and reused by get and openStream; post never uses it.
	 */
	private static HttpClient client;
	private static String charset = "UTF-8";
	public static HttpUtils httpClient = new HttpUtils(25000);

	/**
	 * Runs a system ping of three packets at 0.2 s spacing with a 1 s wait per reply, then reports
	 * the elapsed time and exit code under stateName. Blocks the calling thread until the ping
	 * process exits.
	 */
	public static void reportPing(String stateName, String ip) {
		Process process = null;
		long time = 0;
		StatAppMonitor monitor = new StatAppMonitor(stateName);
		String[] command = { "ping", "-c", "3", "-i", "0.2", "-W", "1", ip };
		Runtime rt = Runtime.getRuntime();
		try {
			time = System.currentTimeMillis();
			process = rt.exec(command);
			process.waitFor();
			// Elapsed time runs from process start to process exit, not a single round trip.
			long responseTime = System.currentTimeMillis() - time;
			monitor.setMillisecondsConsume(responseTime);

			// The process has already exited, so this second wait only returns its exit code.
			int code = process.waitFor();
			monitor.setReturnCode(code);
			// Request size, response size and sampling are fixed values, not measured.
			monitor.setReqSize(1000);
			monitor.setRespSize(2000);
			monitor.setSampling(2);
			// Exit code 0 maps to result type 0 and any other exit code to 2, while an exception
			// from exec or waitFor gives 1.
			if (code == 0) {
				monitor.setResultType(0);
			} else {
				monitor.setResultType(2);
			}
		} catch (Exception e) {
			monitor.setResultType(1);
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
		StatService.reportAppMonitorStat(ObvetroApplication.appContext, monitor);
	}

	/**
	 * Synchronized so that concurrent first calls create only one client; all three timeouts are
	 * 28000 ms.
	 */
	public synchronized static HttpClient getClient() {
		if (client == null) {
			client = new SystemDefaultHttpClient();
			HttpConnectionParams.setConnectionTimeout(client.getParams(), 28000); // 连接超时
			HttpConnectionParams.setSoTimeout(client.getParams(), 28000); // 请求超时
			ConnManagerParams.setTimeout(client.getParams(), 28000); // 获取连接超时
		}
		return client;

	}

	/**
	 * Builds the login body from the current AppConfig fields and posts it under form key login.
	 * Returns null only when building the JSON or encoding the nickname throws; otherwise it
	 * returns whatever post returns, including its failure message.
	 */
	public static String login(String url) {
		JSONObject json = new JSONObject();
		String result = null;
		try {
			json.put("userId", AppConfig.userId);
			json.put("what", AppConfig.loginType);
			json.put("imgUrl", AppConfig.imgUrl);
			json.put("nickName",
					URLEncoder.encode(AppConfig.nickname, "utf-8"));
			result = HttpHelper.post(json.toString(), url, "login");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Mutates and returns the same object; on JSONException the object comes back without the
	 * stamp.
	 */
	public static JSONObject attachVersion(JSONObject json) {

		try {
			json.put("wewise", DateUtil.encodeTimestamp());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * Returns the GBK-decoded body on status 200 and the fixed failure message on any other status
	 * or exception, including when json is not a valid JSON object.
	 */
	public static String post(String json, String url, String key) {
		HttpClient httpClient = null;
		HttpPost httpPost = null;
		InputStream is = null;

		// A new client is created per call and shut down in the finally block, so no connection is
		// reused between posts.
		httpClient = new SystemDefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 28000); // 连接超时
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), 28000); // 请求超时
		ConnManagerParams.setTimeout(httpClient.getParams(), 28000); // 获取连接超时
		try {
			// The URL is passed as both the stat name and the ping target, and the request waits
			// for the ping to finish.
			reportPing(url, url);
			httpPost = new HttpPost(url);
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			JSONObject jo = new JSONObject(json);

			String keyjson = "wewise";
			String date = DateUtil.encodeTimestamp();
			Logger.logInfo(url + "--date:---" + date);
			// Any wewise value already in json is replaced with a fresh timestamp.
			jo.put(keyjson, date);
			// An explicit userId in the caller's JSON wins over AppConfig.userId.
			if (!jo.has("userId")) {
				jo.put("userId", AppConfig.userId);
			}
			// The whole JSON text travels as the value of a single form field named key, for
			// example login={...}.
			nameValuePairs.add(new BasicNameValuePair(key, jo.toString()));
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "gbk"));

			HttpResponse httpResponse = httpClient.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				is = httpResponse.getEntity().getContent();

				// readStream finishes reading before the finally block closes the stream and shuts
				// the client down.
				return readStream(is);
			} else {
				return "报告主人！网络离家出走，去火星吃麻辣烫啦~~";
			}
		} catch (Exception e) {
			Log.i("elowen", Thread.currentThread().getName()
					+ ":visterHttpClientPost Exception:" + e.getMessage());
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return "报告主人！网络离家出走，去火星吃麻辣烫啦~~";
	}

	/**
	 * Reads to the end of the stream in 1024-byte chunks and decodes the bytes as GBK. It does not
	 * close is; post does that. An IOException yields the fixed failure message.
	 */
	private static String readStream(InputStream is) {
		try {
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = 0;
			while ((len = is.read(buf)) != -1) {
				bo.write(buf, 0, len);
			}
			byte[] d = bo.toByteArray();
			return new String(d, "gbk");
		} catch (IOException e) {
			e.printStackTrace();
			return "报告主人！网络离家出走，去火星吃麻辣烫啦~~";
		}
	}

	/**
	 * Sends a bodiless POST through the shared client and returns the open response stream on
	 * status 200; any other status or an I/O error gives null. The caller must close the returned
	 * stream.
	 */
	public static InputStream openStream(String url) {
		InputStream is = null;
		try {
			HttpResponse httpResponse = getClient().execute(
					new HttpPost(url));
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				is = httpResponse.getEntity().getContent();
			}

		} catch (ClientProtocolException e) {
		} catch (IOException e) {
		}
		return is;
	}

	public static String get(String url) {
		try {
			HttpResponse httpResponse = getClient().execute(new HttpGet(url));
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return EntityUtils.toString(httpResponse.getEntity(), "gbk");
			}
			// Consuming the body of a non-200 response releases its connection back to the shared
			// client.
			EntityUtils.consume(httpResponse.getEntity());
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "报告主人！网络离家出走，去火星吃麻辣烫啦~~";
	}

	/**
	 * Uses DateUtil.extractId(url) as the form field name, so the key depends on the URL.
	 */
	public static String postSigned(String url, String json) {
		String sign = DateUtil.extractId(url);
		return post(json, url, sign);
	}

	/**
	 * Sends an empty JSON object, which post still fills with the timestamp and AppConfig.userId.
	 */
	public static String postEmptySigned(String url) {
		String sign = DateUtil.extractId(url);
		JSONObject json = new JSONObject();
		return post(json.toString(), url, sign);
	}
}
