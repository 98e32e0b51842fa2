// Stand-in for the Domob ad SDK's constants.
package cn.domob.android.config;

public class AdConfig {
	public static final String SCHEME = "domob";
}
