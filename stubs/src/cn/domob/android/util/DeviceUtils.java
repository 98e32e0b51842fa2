// Stand-in for the Domob ad SDK's device helpers; IMEI, IMSI and MAC are not readable by apps, so they are null.
package cn.domob.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

	private static List<String> turnOffList = new ArrayList<String>();

	public static void saveTurnOffList(List<String> list) {
		turnOffList = new ArrayList<String>(list);
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getImei(Context context) {
		return null;
	}

	public static String getMacAddress(Context context) {
		return null;
	}

	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getImsi(Context context) {
		return null;
	}
}
