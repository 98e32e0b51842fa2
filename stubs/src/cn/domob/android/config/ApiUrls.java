// Stand-in for the Domob ad SDK's API address, which is not known.
package cn.domob.android.config;

public class ApiUrls {
	public static String apiUrl;
}
