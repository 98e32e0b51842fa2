/*
 * Process-wide start-up. onCreate makes this object the default uncaught-exception handler,
 * configures the image loader, and fills AppConfig with preferences, user id, database,
 * share-binding flags and nickname. When no user id is stored, it records a first-use time, makes
 * sure a device id exists and starts a background user-id load. On first run it copies the bundled
 * database from a raw resource and reopens it. It then turns logging off, enables StrictMode
 * thread checks and requests the prompt parameters that activities read from praiseParam. Uncaught
 * exceptions are reported to statistics and the app exits.
 */
package com.obvetro.wewise.activity;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.StrictMode;
import android.telephony.TelephonyManager;

import com.httpkit.core.http.HttpRequest;
import com.httpkit.core.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.obvetro.wewise.R;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.config.PraisePromptConfig;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.Logger;
import com.tencent.stat.StatService;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONObject;

public class ObvetroApplication extends Application implements
		Thread.UncaughtExceptionHandler {
	public static Context appContext;
	public static boolean networkOk = true;

	/**
	 * BasicActivityUserID.onCreate reads this; while it is null, that activity schedules no
	 * prompt.
	 */
	public PraisePromptConfig praiseParam;

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		Thread.setDefaultUncaughtExceptionHandler(this);
		initImageLoader(this);
		// Must be assigned before any of the preference reads below.
		AppConfig.prefs = ObvetroApplication.this.getSharedPreferences("obvetro_wewise", Context.MODE_PRIVATE);
		AppConfig.userId = AppConfig.prefs.getInt("userId", 0);
		AppConfig.database = DatabaseHelper.getInstance(this.getApplicationContext()).getReadableDatabase();
		//分享类判断
		AppConfig.bindSina = AppConfig.prefs.getBoolean(
				"bindsina", false);
		AppConfig.bindQq = AppConfig.prefs.getBoolean(
				"bindqq", false);
		AppConfig.nickname = AppConfig.prefs
				.getString("nickname", null);
	
		
		// Without a stored id, firsttime is overwritten on every launch until an id is saved.
		if (AppConfig.prefs.getInt("userId", 0) == 0 ||AppConfig.userId==0 ) {
			AppConfig.prefs.edit()
					.putLong("firsttime", System.currentTimeMillis()).commit();
			deviceId = AppConfig.prefs.getString("deviceId", "");
			// The device id is made once and kept: the IMEI, or the current time in ms when there
			// is none.
			if ("".equals(deviceId)) {
				deviceId = loadDeviceId();
				AppConfig.prefs.edit().putString("deviceId", deviceId + "")
						.commit();

			}
			new Thread(new UserIdLoader(this)).start();
		}
	
		// Stores firsttime only when it is absent; the block above has already set it whenever the
		// user id was 0.
		if (AppConfig.prefs.getLong("firsttime", 0) == 0) {
			AppConfig.prefs.edit()
					.putLong("firsttime", System.currentTimeMillis()).commit();
		}

		// An empty "initcontent" marks first run. The bundled file is copied over the database
		// path, the marker is stored, and the helper is closed and reopened so AppConfig.database
		// points at the copy.
		if (AppConfig.prefs.getString("initcontent", "").equals("")) {
			copyDatabase();
			AppConfig.prefs.edit().putString("initcontent", "initcontent_zhao")
					.commit();
			DatabaseHelper.getInstance(this).close();
			AppConfig.database = DatabaseHelper.getInstance(this).getReadableDatabase();
		}

		// A stored "app_versionid" below 5 resets "conDate" and removes the key; an absent key
		// defaults to 6 and skips this.
		if (AppConfig.prefs.getInt("app_versionid", 6) < 5) {
			AppConfig.prefs.edit().putString("conDate", "2012-7-30 1:1:1")
					.commit();
			AppConfig.prefs.edit().remove("app_versionid").commit();
		}
		
		Logger.logDebug("------wewisezhaoniansheng-------") ;
		Logger.logDebug("------wewisezhaoniansheng-------") ;

		Logger.enabled = false;
		com.httpkit.core.util.LogUtils.allowD = false;
		com.httpkit.core.util.LogUtils.allowI = false;
		com.httpkit.core.util.LogUtils.allowE = false;
		
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll().build());
		
		// Parameters are requested unless "app_grade" holds 1100.
		if(praiseParam==null && AppConfig.prefs.getInt("app_grade", 0)!=1100){
			requestAppParams();//for praisedialog
		}

	}
	
	private void requestAppParams() {
		RequestParams queryParams = new RequestParams();
		// The body has one "param" field holding the JSON object after HttpHelper.attachVersion.
		queryParams.addBodyParameter("param", HttpHelper.attachVersion(
				new JSONObject()).toString());

		HttpHelper.httpClient.send(
				HttpRequest.HttpMethod.POST,
				"http://203.0.113.25:8080/wewise-service/api/Para_getAllPara.do",
				queryParams,
				new PraisePromptLoader(this));
	}
	
     String deviceId=null;
	/**
	 * load device id
	 * 
	 * @return
	 */
	private String loadDeviceId() {
		TelephonyManager phoneService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String imei = null;
		try {
			// Without permission this throws SecurityException, which is ignored so the time-based
			// fallback below applies.
			imei = phoneService.getDeviceId();
		} catch (SecurityException e) {
		}
		// A null or blank IMEI falls back to the current time in ms as a string, e.g.
		// "1700000000000".
		if (imei == null || imei.trim().length() == 0) {
			long time = System.currentTimeMillis();
			return String.valueOf(time);
		}
		return imei;

	}


	/**
	 * copy db file to /db directory
	 */
	private void copyDatabase() {
		try {

			InputStream myInput;
			myInput = getResources().openRawResource(R.raw.obvetro);

			String outFileName = getDatabasePath("obvetro.db").getPath();
			OutputStream myOutput = new FileOutputStream(outFileName);
			byte[] buffer = new byte[1024];
			int length;
			// Copies 1 KB chunks until read reports end of stream.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			Logger.logInfo("----db create---");
			myInput.close();

		} catch (IOException e) {
			// The IOException is only printed; onCreate still stores the "initcontent" marker
			// afterwards.
			e.printStackTrace();

		}
	}

	 

	public static void initImageLoader(Context context) {
		// Three loader threads at priority 3 with LIFO order, so the newest requests load first;
		// disk cache files get MD5 names and memory keeps one size per image.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO)
				.threadPoolSize(3)
				.build();
		// Initialize the image loader with the configuration.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
		
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		StatService.reportError(this, ex.getMessage());
		StatService.reportException(this, ex);
		// Prepares a Looper when the failing thread has none, before exitApp runs on this thread.
		if (Looper.myLooper() == null) Looper.prepare();
		new MainActivity().exitApp(this);
	}

}
