/*
 * Launch screen. initViews opens the writable database and preferences into AppConfig, and
 * bindListeners starts the share, statistics and push SDKs, hides a menu item, then inspects the
 * push notification that opened the app. A push whose custom content has "contentId" or "postId"
 * with comma-separated numbers starts a background fetch for those ids. Most other outcomes,
 * including parse failures, send message 0 to the handler after 1.8 seconds. startNextActivity
 * opens the welcome screen when "usecount" was never stored and the main screen otherwise,
 * finishing this one either way.
 */
package com.obvetro.wewise.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import cn.sharesdk.framework.ShareSDK;

import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.view.AdPopup;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GuideActivity extends BasicActivityUserID {
	public Activity activity;
	private RelativeLayout guideLayout;
	/**
	 * Receives the delayed message 0 that handlePushIntent sends when it does not start a fetch.
	 */
	Handler handler = new GuideHandler(this);
	


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
				
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oneguidelayout;
	}

	@Override
	protected void initViews() {
		
		activity=this;
		// Runs inside the base onCreate before bindListeners, so the database and prefs exist when
		// push handling uses them.
		AppConfig.database = DatabaseHelper.getInstance(this, "obvetro.db", null, 1).getWritableDatabase();
		AppConfig.prefs=MyApplication.getPrefs(this);
		
		if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			showToast("sd卡不可用");
		}
		
		this.guideLayout=(RelativeLayout)activity.findViewById(R.id.guide);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!MyApplication.networkOk) {
			showToast(getString(R.string.toast_fail_str));
		
		}
	}

	final void startNextActivity() {
		// -1 is the default when "usecount" was never stored.
		if (AppConfig.prefs.getInt("usecount", -1) == -1) {
			startActivity(new Intent(this, WelcomeActivity.class));
			finish();
		} else {
			startMainActivity();
		}
	}

	final void startMainActivity() {

		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * about push msg
	 */
	private void handlePushIntent() {
		ShareSDK.initSDK(activity);
		XGPushClickedResult xgPushClickedResult = XGPushManager
				.onActivityStarted(activity);
		if (xgPushClickedResult != null) {
			String customContent = xgPushClickedResult.getCustomContent();
			if (customContent != null) {
				try {
					JSONObject jsonOjbect = new JSONObject(customContent);
					// "contentId" is checked first, so it wins when both keys are present; its ids
					// become Integer objects for ContentFetchTask.
					if (!jsonOjbect.isNull("contentId")) {
						String jsonContentId = jsonOjbect.getString("contentId");
						String[] ss = null;
						try {
							 ss = jsonContentId.split(",");
						} catch (Exception e) {
							handler.sendEmptyMessageDelayed(0, 1800);
							return;
						}
						if (ss == null) {
							return;
						}
						Integer[] ids = new Integer[ss.length];
						for (int i = 0; i < ss.length; i++) {
							// A non-numeric piece throws NumberFormatException, and the outer
							// catch turns it into the delayed message; e.g. "12,34" gives [12,
							// 34], while "12,x" falls back.
							ids[i] = Integer.parseInt(ss[i]);
						}
						new Thread(new ContentFetchTask(this, ids)).start();

					} else if (!jsonOjbect.isNull("postId")
							&& jsonOjbect.has("postId")) {
						// Post ids are parsed into a primitive int array for PostFetcher, with the
						// same fallback on a bad number.
						String jsonContentId = jsonOjbect.getString("postId");
						String[] ss = null;
						try {
							 ss = jsonContentId.split(",");
						} catch (Exception e) {
							handler.sendEmptyMessageDelayed(0, 1800);
							return;
						}
						if (ss == null) {
							return;
						}
						int[] ids = new int[ss.length];
						for (int i = 0; i < ss.length; i++) {
							ids[i] = Integer.parseInt(ss[i]);
						}
						// An input such as "," splits into an empty array, and then neither a
						// fetch nor a message is started.
						if(ids.length>=1)
						new Thread(new PostFetcher(this, ids)).start();
						
					} 
					else {
						handler.sendEmptyMessageDelayed(0, 1800);
					}

				} catch (Exception e) {
					handler.sendEmptyMessageDelayed(0, 1800);
				}
			} else {
				handler.sendEmptyMessageDelayed(0, 1800);
			}

		} else {
			handler.sendEmptyMessageDelayed(0, 1800);
		}
	}

	private void initSdks() {
		Map<String,Integer> switchServer=new HashMap<String,Integer>();
		// Maps a server address to a port for StatService.testSpeed below.
		switchServer.put("http://203.0.113.25", 8080);
		 AdPopup.setIsShowAd(false);
		ShareSDK.initSDK(this);
		StatConfig.setDebugEnable(false);
		StatConfig.setAutoExceptionCaught(true);
		StatService.trackCustomEvent(this, "onCreate", "");
		StatService.testSpeed(this, switchServer);
		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(this.getApplicationContext());

	}

	@Override
	protected void bindListeners() {
		initSdks();
		// Set before the options menu is first built, so menu item 1 stays hidden on this screen.
		this.setMenuVisible(false);
		this.handlePushIntent();

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
