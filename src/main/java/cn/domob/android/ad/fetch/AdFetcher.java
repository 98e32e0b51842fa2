/*
 * Base ad fetcher holding the placement ID, app key, a weakly held context and an optional
 * requester. fetchAd starts an AdFetchThread; while the static configFetched flag is false, the
 * thread sends a config request instead. Its ConfigDetectCallback saves a turn-off list, sets the
 * flag and calls fetchAd again, and later fetches go straight to the ad request. The loading flag,
 * shared with those callbacks, blocks overlapping fetches. ResourceListener feeds download
 * outcomes back as resource events, and an empty ad response calls fetchSettings, which can
 * replace the ad API URL.
 */
package cn.domob.android.ad.fetch;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.domob.android.ad.AdApi;
import cn.domob.android.ad.AdInfo;
import cn.domob.android.ad.AdSenderFactory;
import cn.domob.android.ad.ConfigBuilder;
import cn.domob.android.config.ApiUrls;
import cn.domob.android.config.AppConfig;
import cn.domob.android.http.HttpRequest;
import cn.domob.android.http.HttpRequester;
import cn.domob.android.net.AdManager;
import cn.domob.android.resource.ResourceInfo;
import cn.domob.android.resource.ResourceManager;
import cn.domob.android.settings.remote.DeviceInfo;
import cn.domob.android.settings.remote.SettingsRequest;
import cn.domob.android.stat.event.AdListener;
import cn.domob.android.stat.event.AdRequest;
import cn.domob.android.util.Crypto;
import cn.domob.android.util.DeviceUtils;
import cn.domob.android.util.Logger;
import cn.domob.android.util.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class AdFetcher implements AdApi {

	protected static Logger log = new Logger(AdFetcher.class.getSimpleName());

	/**
	 * Static, so once any instance's config request succeeds, every fetcher in the process skips
	 * config detection and requests ads directly.
	 */
	protected static boolean configFetched = false;

	protected boolean cancelled = false;

	/**
	 * Set by AdFetchThread before a request and cleared by the callback that finishes it; while
	 * true, new fetch threads return without sending anything.
	 */
	protected boolean loading = false;

	protected String placementId = null;

	protected String appKey = null;

	/**
	 * Held weakly so the fetcher doesn't keep the context alive; each use calls get() and may
	 * receive null once the context is collected.
	 */
	protected final WeakReference<Context> contextRef;

	/**
	 * Last parsed ad, written by AdInfoCallback on success and read by ResourceListener to fill in
	 * cached-resource reports.
	 */
	protected AdInfo adData;

	protected HttpRequester requester;

	// AdManager对象
	protected AdManager manager;

	public AdFetcher(Context context, HttpRequester requester,
			String placementId, String appKey) {

		super();

		this.contextRef = new WeakReference<Context>(context);
		this.placementId = placementId;
		this.appKey = appKey;
		this.requester = requester;
		this.manager = AdManager.getInstance();

		registerResourceListener();
	}

	/**
	 * Returns the given HttpRequester, or a new one for the context if none
	 * was given.
	 * 
	 * @return an HttpRequester instance, or null if the context is gone
	 */
	final HttpRequester getRequester() {
		if (requester != null) {
			return requester;
		} else if (contextRef.get() != null) {
			return new HttpRequester(contextRef.get());
		} else {
			return null;
		}
	}

	protected void registerResourceListener() {
		// The callback is registered with AdFetcher.class as the key rather than this instance.
		ResourceManager.registerCallback(AdFetcher.class, new ResourceListener(
				this));
	}

	/**
	 * Reports a resource-related event.
	 * 
	 * @param eventName
	 *            the eventName(like "reso_dl_succ")
	 * @param info
	 *            the resource the event is about
	 */
	protected void reportResourceEvent(String eventName, ResourceInfo info) {
		if (TextUtils.isEmpty(eventName) || info == null) {
			return;
		}

		AdRequest.EventBuilder builder = new AdRequest().createEvent();
		builder.setResourceUrl(info.url);
		builder.setResourceId(info.id);
		// Every resource event built here carries type 15, whatever the event name.
		builder.setType(15);

		builder.setEvent(eventName);
		builder.setResourceName(info.name);
		builder.setResourceType(info.type);

		sendEvent(builder);
	}

	@Override
	public void sendAdRequest(AdRequest.Request request) {
		AdSenderFactory.create(contextRef.get(), placementId, appKey)
				.send(getRequester(), request);
	}

	public void sendEvent(AdRequest.EventBuilder builder) {
		AdSenderFactory.create(contextRef.get(), placementId, appKey)
				.send(getRequester(), builder);
	}

	protected void detectConfig(final Handler handler,
			final AdListener listener) {
		if (!configFetched) {
			log.debug("run configDetect");

			HttpRequest request = ConfigBuilder.buildConfigRequest(
					contextRef.get(), placementId);

			// On success the callback calls fetchAd again, which then makes the ad request because
			// configFetched is true.
			getRequester().send(ApiUrls.apiUrl, request,
					new ConfigDetectCallback(this, handler, listener));
		}
	}

	/**
	 * Parses the config response as JSON and saves its turnoff array as a list of strings through
	 * DeviceUtils; a missing or empty array saves nothing, and malformed JSON throws JSONException
	 * to the caller.
	 */
	protected void applyTurnOffList(String turnoffContext) throws JSONException {
		JSONObject json = new JSONObject(new JSONTokener(turnoffContext));
		JSONArray array = json.optJSONArray("turnoff");
		if (array != null && array.length() > 0) {
			List<String> list = new ArrayList<String>();

			for (int i = 0; i < array.length(); i++) {
				list.add(array.getString(i));
			}

			if (list != null && !list.isEmpty()) {
				DeviceUtils.saveTurnOffList(list);
			}
		}
	}

	@Override
	public synchronized void fetchAd(final Handler handler,
			final AdListener listener) {
		// synchronized only covers starting the thread; the loading check runs later inside the
		// thread.
		new AdFetchThread(this, listener, handler).start();
	}

	/**
	 * 检查权限
	 */
	protected boolean checkPermissions() {
		log.info("Check settings and permissions.");

		if (placementId == null || placementId.length() == 0) {
			Log.w(Logger.getTag(), "Please set your PlacementID first.");
			return false;
		}

		if (PermissionUtils.checkPermissions(contextRef.get(),
				AppConfig.permissions, true)) {
			log.info("All permissions are ok.");
			return true;
		} else {
			Log.w(Logger.getTag(), "Permission denied.");
		}
		return false;
	}

	// Requests the remote settings; the callback updates the ad API URL.
	protected void fetchSettings() {
		try {
			// No context or no network means no settings request; any exception while building or
			// sending it is logged, not thrown.
			if (contextRef.get() == null
					|| !DeviceUtils.isNetworkAvailable(contextRef.get())) {
				return;
			}

			DeviceInfo device = buildDeviceInfo();

			SettingsRequest settingsRequest = new SettingsRequest(device);
			settingsRequest.setEnabled(true);
			// SettingsCallback writes the URL it receives into ApiUrls.apiUrl, which later config
			// and ad requests use.
			settingsRequest.request(AppConfig.settingsUrl,
					contextRef.get(), new SettingsCallback(this));
		} catch (Exception e) {
			log.logException(e);
		}
	}

	/**
	 * 构造发送信息
	 */
	protected DeviceInfo buildDeviceInfo() {
		String apiVersion = String.valueOf("1");

		String sdkVersion = String.format("%s-%s-%s",
				"20141201", "android",
				"20141201");

		// IMEI and MAC are upper-cased before encryption, the Android ID is encrypted as-is, and
		// the IMSI is sent unencrypted; null values stay null.
		String imei = DeviceUtils.getImei(contextRef.get());
		if (imei != null) {
			imei = Crypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", imei.toUpperCase());
		}

		String macAddress = DeviceUtils.getMacAddress(contextRef.get());
		if (macAddress != null) {
			macAddress = Crypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER",
					macAddress.toUpperCase());
		}

		String androidId = DeviceUtils.getAndroidId(contextRef.get());
		if (androidId != null) {
			androidId = Crypto.encrypt("ENCRYPTION_KEY_PLACEHOLDER", androidId);
		}

		String imsi = DeviceUtils.getImsi(contextRef.get());

		DeviceInfo info = new DeviceInfo();
		info.setMacAddress(macAddress);
		info.setImei(imei);
		info.setAndroidId(androidId);
		info.setImsi(imsi);
		info.setPlacementId(placementId);
		info.setAppKey(appKey);
		info.setSdkVersion(sdkVersion);
		info.setApiVersion(apiVersion);
		info.setProtocolVersion("040600");

		return info;
	}
}
