/*
 * Application subclass that also holds static helpers for clipboard copy, reading-experience text,
 * window dimming, APK install, network checks, private storage paths and streams, device
 * registration and preferences. A static list of activities is filled by addActivity, trimmed by
 * finishActivity, and finished in full by exitApp before it ends the process. getInstance lazily
 * creates one object through the private constructor; the activity list itself is static and so
 * shared by every instance.
 */
package com.obvetro.wewise.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import com.obvetro.wewise.activity.LoginActivity;
import com.obvetro.wewise.activity.ObvetroApplication;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.LoginTask;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends ObvetroApplication {

	/**
	 * Raw list whose elements are cast to Activity by exitApp; null entries are skipped
	 * there.
	 */
	public static LinkedList activityStack = new LinkedList();

	private static MyApplication instance;

	/**
	 * Trims surrounding whitespace before copying; a null content throws NullPointerException at
	 * trim.
	 */
	public static void copyToClipboard(String content, Context context) {
		ClipboardManager cbm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cbm.setText(content.trim());
	}

	/**
	 * The wording tier comes from strict thresholds (above 10, above 5, above 3, otherwise) and
	 * the points are count × 10: count 6 picks the second tier with 60 points, while count 3 falls
	 * to the lowest tier with 30.
	 */
	public static String getExperienceText(int count) {
		String level;
		if (count > 10) {
			level = "一超大波经验";
		} else if (count > 5) {
			level = "一大波经验";
		} else if (count > 3) {
			level = "一小波经验";
		} else {
			level = "少许经验";
		}
		StringBuilder sb = new StringBuilder("您本次新阅读");
		sb.append(count);
		sb.append("篇\n人生增加了");
		sb.append(level);
		sb.append(": ");
		sb.append(count * 10);
		return sb.toString();

	}

	private MyApplication() {
	}

	/**
	 * alpha is the opacity of the whole window, from 0 for transparent to 1 for opaque.
	 */
	public static void setBackgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a context that is not an activity start the installer; path must
	 * name the APK file itself.
	 */
	public static void installApk(Context context, String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	/**
	 * Activities are appended in call order and may appear more than once; remove in
	 * finishActivity drops only the first occurrence.
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void finishActivity(Activity activity) {
		activityStack.remove(activity);
		activity.finish();
	}

	public static void promptLogin(Context context) {
		context.startActivity(new Intent(context, LoginActivity.class));
	}

	/**
	 * Finishes each non-null tracked activity, then kills the process; the finally block's
	 * System.exit still runs if the loop throws, e.g. a ClassCastException from an entry that is
	 * not an Activity.
	 */
	public void exitApp() {
		try {
			for (Object activity : activityStack) {
				if (activity != null) {
					((Activity) activity).finish();
				}
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	public static void setupExpandable(Context context, TextView contentView,
			TextView textView) {
		// Installs on textView a click listener that receives contentView.
		textView.setOnClickListener(new ExpandClickListener(context, contentView));
	}

	/**
	 * Opens the private recommend.txt for writing, replacing its contents; returns null on
	 * failure, and a null stream makes CacheUtil.writeObject return false.
	 */
	public static OutputStream openRecommendOutput(Context context) {
		FileOutputStream out = null;
		try {
			out = context.openFileOutput("recommend.txt",
					Context.MODE_PRIVATE);
		} catch (FileNotFoundException e) {
			Log.d("log", "file error");
		}
		return out;
	}

	/**
	 * Returns null while the file does not exist yet; CacheUtil.readObject then returns null too.
	 */
	public static InputStream openRecommendInput(Context context) {
		FileInputStream in = null;
		try {
			in = context.openFileInput("recommend.txt");
		} catch (FileNotFoundException e) {
			Log.d("log", "file error");
		}
		return in;
	}

	/**
	 * Same test as checkNetworkWithToast, without the toast.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isAvailable());
	}

	public static boolean checkNetworkWithToast(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one that reports itself unavailable, both count as offline.
		if (info == null || !info.isAvailable()) {
			ToastUtil t = new ToastUtil(context, "亲……没有联网哦！！！！");
			t.show();
			return false;
		}
		return true;
	}

	public static File getImageDir(Context context) {
		// The img directory sits next to the files directory under the app's data directory and is
		// created on first use.
		File dir = new File(context.getFilesDir().getParentFile(), "img");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Built from a fixed /data/data/ prefix plus the package name rather than from a context
	 * directory method; a null context returns null.
	 */
	public static File getContentCommentDir(Context context) {
		if (context == null)
			return null;
		File dir = new File("/data/data/" + context.getPackageName()
				+ "/contentcomment/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}


	/**
	 * Registers only when no deviceId is stored in the obvetro_wewise preferences and the network
	 * is available: the telephony device ID becomes AppConfig.defaultName and is sent as the
	 * account field of a JSON body through LoginTask. Nothing here writes deviceId; with a stored
	 * ID it only shows a toast.
	 */
	public static void registerDevice(Context context) {
		String deviceId = context.getSharedPreferences("obvetro_wewise",
				Context.MODE_PRIVATE).getString("deviceId", null);
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (deviceId == null) {
			// 本地无记录时，用设备号向服务器查询
			if (isNetworkAvailable(context)) {
				AppConfig.defaultName = tm.getDeviceId();
				// Without a device ID no request is made.
				if (AppConfig.defaultName != null) {
					JSONObject jo = new JSONObject();
					try {
						jo.put("account", AppConfig.defaultName);
						new LoginTask(context,jo.toString()).execute("http://203.0.113.25:8080/wewise-service/api/User_queryByUserDeviceId.do") ;
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		} else {
			ToastUtil t = new ToastUtil(context, "已注册");
			t.show();
		}

	}


	/**
	 * The same preferences file registerDevice reads deviceId from.
	 */
	public static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("obvetro_wewise",
				Context.MODE_PRIVATE);
	}

}
