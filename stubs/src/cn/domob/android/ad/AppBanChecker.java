// Stand-in for the Domob ad SDK's app ban check: no app is banned.
package cn.domob.android.ad;

public class AppBanChecker {

	public static boolean isBanned() {
		return false;
	}
}
