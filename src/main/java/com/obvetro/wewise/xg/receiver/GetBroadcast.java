/*
 * Watches package-install broadcasts and, when the package named at registration appears, posts a
 * download report for the stored advert. register keeps both names in static fields and registers
 * the one shared receiver instance, so it must run before any broadcast can match. A later call
 * replaces both names and the filter. setListener attaches the callback that AdvertUpdateCallback
 * fires once the report succeeds.
 */
package com.obvetro.wewise.xg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.httpkit.core.http.HttpRequest;
import com.httpkit.core.http.RequestParams;
import com.obvetro.wewise.network.HttpHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBroadcast extends BroadcastReceiver {
	public static GetBroadcast receiver = new GetBroadcast();
	private static IntentFilter filter;
	static String adName = "";
	private static String packageName = "";
	public static void register(Context context, String packageName, String adName) {
		filter = new IntentFilter();
		GetBroadcast.adName = adName;
		GetBroadcast.packageName = packageName;
		// Install broadcasts carry the package as a package: URI, so the filter needs this scheme
		// to match them.
		filter.addDataScheme("package");
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		context.registerReceiver(receiver, filter);
	}
	UpdateListener listener;
	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Uri uriData = intent.getData();
		// For a package: URI the scheme-specific part is the bare package name.
		String packageName = uriData.getSchemeSpecificPart();
		if (Intent.ACTION_PACKAGE_ADDED.equals(action) && GetBroadcast.packageName.equals(packageName)) {
			Log.i("pkgwatch", GetBroadcast.packageName+" installed succ");
			JSONObject json = new JSONObject();
			try {
				// The advert name is URL-encoded as UTF-8 before it goes into the JSON body.
				json.put("adName", URLEncoder.encode(adName, "utf-8"));
				// Each detected install reports one download and zero shows.
				json.put("adDownCount", 1);
				json.put("adShow", 0);
				RequestParams params = new RequestParams();
				params.addBodyParameter("updateAdvert", HttpHelper.attachVersion(json).toString());
				// report the completed install of the advertised app
				HttpHelper.httpClient.send(HttpRequest.HttpMethod.POST,
						"http://203.0.113.25:8080/wewise-service/api/Advert_updateMess.do",
						params, new AdvertUpdateCallback(this));
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}
	public static interface UpdateListener {
		public void onResult(String adName);
	}
}
