// Stand-in for the Domob ad SDK's permission check.
package cn.domob.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class PermissionUtils {

	public static boolean checkPermissions(Context context, String[] permissions, boolean log) {
		for (String permission : permissions) {
			if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				if (log) {
					Log.w(Logger.getTag(), "Missing permission " + permission);
				}
				return false;
			}
		}
		return true;
	}
}
