// Stand-in for the Domob ad SDK's notification helper.
package cn.domob.android.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

	private static final String CHANNEL = "domob";

	public static void show(Context context, String title, String text) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.createNotificationChannel(
				new NotificationChannel(CHANNEL, CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
		manager.notify(text.hashCode(), new Notification.Builder(context, CHANNEL)
				.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentTitle(title)
				.setContentText(text).build());
	}
}
