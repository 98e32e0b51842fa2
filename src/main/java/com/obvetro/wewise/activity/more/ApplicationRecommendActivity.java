/*
 * Requests recommended apps from the server and tracks which of them are installed. initViews
 * themes the screen and reads categoryId; bindListeners posts the advert request, whose reply is
 * handled by RecommendAppCallback. Each resume rechecks installs and starts LoadingService.
 * onResult(packName), from GetBroadcast.UpdateListener, unlocks the category in prefs, may report
 * an unlock event, posts CategoryBroadcastRunnable to the UI thread and marks the matching advert
 * loaded.
 */
package com.obvetro.wewise.activity.more;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.httpkit.core.http.HttpRequest;
import com.httpkit.core.http.RequestParams;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.recommend.AppRecommendAdapter;
import com.obvetro.wewise.config.AdvertInfo;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.service.LoadingService;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplicationRecommendActivity extends BasicActivity implements View.OnClickListener,GetBroadcast.UpdateListener {

	private LinearLayout listContainer;
	private LinearLayout titleBar;
	private TextView titleHintText;
	private Activity activity;
	public static int activeCount=0;
	public static ApplicationRecommendActivity instance;

	ListView recommendListView;
	List<AdvertInfo> appList;
	AppRecommendAdapter adapter;
	int categoryId;

	private void initRecommendViews(){
		instance = new ApplicationRecommendActivity();
		listContainer = (LinearLayout) findViewById(R.id.ll_appRecommend);
		titleBar = (LinearLayout) findViewById(R.id.ll_titleBar);
		recommendListView = (ListView) findViewById(R.id.recommend_listview);
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("应用推荐");
		// 0 means no category; only a non-zero id shows the hint bar and unlocks a category in
		// onResult.
		categoryId = getIntent().getIntExtra("categoryId", 0);

		nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		// A color int at night but a drawable id by day, hence the two setBackground branches
		// below.
		AppConfig.backgroundRes = nightMode ? -13487566
				: R.drawable.bg;
		AppConfig.highlightColor = (nightMode ? 1140850688
				: AppConfig.prefs.getInt("whole_bg",-36352));
		AppConfig.overlayColor = nightMode ? -1711276033 : -1728053248;

		AppConfig.textColorDay = nightMode ? -1728053248 : -1;

		if(!nightMode) {
			recommendListView.setBackgroundResource(AppConfig.backgroundRes);
			listContainer.setBackgroundResource(AppConfig.backgroundRes);
		}
		else {
			recommendListView.setBackgroundColor(AppConfig.backgroundRes);
			listContainer.setBackgroundColor(AppConfig.backgroundRes);
		}
		titleBar.setBackgroundColor(AppConfig.highlightColor);

		if (categoryId != 0) {
			titleHintText = (TextView) findViewById(R.id.title_hint_txt);
			titleHintText.setVisibility(View.VISIBLE);
			titleHintText.setTextColor(AppConfig.overlayColor);
			titleHintText.setBackgroundColor(AppConfig.textColorDay);
		}

	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			onBackPressed();
			break;
		}

	}

	@Override
	protected int getLayoutId() {
		// Also stores this activity in the activity field, as a side effect of the layout lookup.
		activity = this;
		return R.layout.more_apprecommend_layout;
	}

	@Override
	protected void initViews() {
		appList = new ArrayList<AdvertInfo>();
		initRecommendViews();
	}

	@Override
	protected void bindListeners() {
		requestAdverts();
	}

	@Override
	protected void initData() {

	}

	private void requestAdverts(){
		RequestParams param = new RequestParams();
		// The body carries one parameter, an empty JSON object passed through
		// HttpHelper.attachVersion.
		param.addBodyParameter("updateAdvert",HttpHelper.attachVersion(new JSONObject()).toString());
		HttpHelper.httpClient.send(HttpRequest.HttpMethod.POST,
				"http://203.0.113.10:8080/app-service/api/Advert_getAllAdvertIsShow.do", param,
				new RecommendAppCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Skipped until both the list and the adapter exist; the install check reruns on every
		// resume, so apps installed while the user was away show as loaded.
		if (appList != null && adapter != null){
			AdvertInfo ai;

			for (int j = 0; j < appList.size(); j++) {
				ai = appList.get(j);
				PackageInfo packageInfo = null;
				try {
					// A missing package throws NameNotFoundException, handled below as not
					// installed; the + "" turns a null package name into the string "null".
					packageInfo = getPackageManager().getPackageInfo(ai.getPackName()+"",0);
					if (packageInfo == null) {
						ai.setLoaded(false);
					} else {
						ai.setLoaded(true);
					}

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					ai.setLoaded(false);
				}
				appList.set(j, ai);
			}
			adapter.notifyDataSetChanged();
		}
		// Started on every resume; onDestroy stops it only when activeCount is 0 and
		// LoadingService.status is non-zero.
		startService(new Intent(this,LoadingService.class));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activeCount == 0 && LoadingService.status != 0) {
			stopService(new Intent(this, LoadingService.class));
		}
	}

	public interface MapCallback {
		void onResult(Map map);
	}

	/**
	 * Static, so the instance setter below replaces one callback shared by every instance.
	 */
	public static MapCallback resultCallback;

	public void setResultCallback(MapCallback resultCallback) {
		this.resultCallback = resultCallback;
	}

	@Override
	public void onResult(String packName) {
		AdvertInfo ai;
		if (categoryId != 0) {
			// The key is the id plus "lock", so category 5 writes "5lock" = false;
			// reportUnlockEvent reads these same keys.
			AppConfig.prefs.edit()
			.putBoolean(categoryId + "lock", false).commit();
			reportUnlockEvent();

			runOnUiThread(new CategoryBroadcastRunnable(this));
		}
		// Only the first advert whose title equals packName is marked loaded; a null packName
		// changes nothing.
		for (int i = 0; i < appList.size(); i++) {
			ai = appList.get(i);

			if (packName != null){
				if (ai.getTitle().equals(packName)) {
					ai.setLoaded(true);
					adapter.notifyDataSetChanged();
					break;	
				}
			}
		}
	}

	void reportUnlockEvent(){
		// the event is only reported once categories 4 to 6 are all unlocked
		boolean access = true;
		for (int i = 4; i < 7; i++) {
			// A missing key counts as locked (default true), so a category that was never unlocked
			// blocks the report.
			if (AppConfig.prefs.getBoolean(i + "lock", true)) {
				access = false;
				break;
			}
		}
		if (!access) {
			return;
		}

		RequestParams param = new RequestParams();

		JSONObject params = new JSONObject();
		// On a JSON or encoding failure the error is logged, and the request still goes out with
		// whatever fields were set.
		try {
			params.put("userId", AppConfig.userId);
			params.put("event_Name",
					URLEncoder.encode("新年学习礼包", "utf-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		param.addBodyParameter("addEvent",
				HttpHelper.attachVersion(params).toString());

		HttpHelper.httpClient.send(HttpRequest.HttpMethod.POST, "http://203.0.113.10:8080/app-service/api/Event_addEvent.do", param,
				new NoOpCallback(this));

	}
}
