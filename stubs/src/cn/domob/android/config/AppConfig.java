// Stand-in for the Domob ad SDK's settings; the settings address is not known.
package cn.domob.android.config;

import android.Manifest;

public class AppConfig {
	public static final String[] permissions = { Manifest.permission.INTERNET,
			Manifest.permission.ACCESS_NETWORK_STATE };
	public static String settingsUrl;
}
