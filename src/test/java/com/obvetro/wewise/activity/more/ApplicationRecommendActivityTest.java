/*
 * Exercises ApplicationRecommendActivity, opened for a category, with the LoadingService it asks
 * for run by hand. An app is downloaded to external storage, its install intent is checked, and
 * the package-added broadcast unlocks the category. That broadcast also raises the app's download
 * count on the stub server and records an event there. A second test covers an APK already on the
 * card, which is installed without a download, and a download that fails and leaves the count
 * alone. The server comes from ServedTest, and Robolectric's application shadow records the
 * started services, activities, broadcasts and notifications that the checks read.
 */
package com.obvetro.wewise.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.service.LoadingService;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ApplicationRecommendActivityTest extends ServedTest {
	/**
	 * The Robolectric application, whose shadow holds the queues of started services and
	 * activities and the sent broadcasts.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/** Opened (for a locked category) as ContentListAdapter opens it, with the service it starts created as Android would. */
	ApplicationRecommendActivity open(int categoryId) {
		TestSupport.userId();
		ApplicationRecommendActivity screen = Robolectric.buildActivity(ApplicationRecommendActivity.class,
				new Intent(app, ApplicationRecommendActivity.class).putExtra("categoryId", categoryId)).setup().get();
		// The activity only asks for LoadingService to start. The service is therefore built from
		// the recorded intent and given one start command (flags 0, start id 1).
		Robolectric.buildService(LoadingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		ListView list = (ListView) screen.findViewById(R.id.recommend_listview);
		// The list is filled asynchronously; both app rows must be laid out before rows are read
		// by index.
		TestSupport.waitFor("the apps listed", () -> list.getChildCount() == 2);
		return screen;
	}

	static View row(ApplicationRecommendActivity screen, int i) {
		return ((ListView) screen.findViewById(R.id.recommend_listview)).getChildAt(i);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Downloads land in the external storage root under the name "<title>[<package>].apk".
	 */
	File card(String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	Intent nextStarted() {
		// getNextStartedActivity removes the intent it returns, so a one-element array lets the
		// polled lambda keep the first one it takes.
		Intent[] next = new Intent[1];
		TestSupport.waitFor("an activity started", () -> next[0] != null || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	@Test
	public void downloadsInstallsAndUnlocksTheCategory() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.dailyhistory";
		// Marking this package installed makes its row read as downloaded.
		shadowOf(app.getPackageManager()).installPackage(installed);
		// Categories 4 and 5 are stored unlocked before the locked category 6 is opened.
		AppConfig.prefs.edit().putBoolean("4lock", false).putBoolean("5lock", false).commit();
		ApplicationRecommendActivity screen = open(6);
		assertEquals("单词速记", text(row(screen, 0), R.id.more_appcomment_apptitle));
		assertEquals("下载", text(row(screen, 0), R.id.more_appcomment_load_txt));
		assertEquals("已下载", text(row(screen, 1), R.id.more_appcomment_load_txt));

		row(screen, 0).findViewById(R.id.more_appcommend_load).performClick();
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("开始下载", shadowOf(notifications).getAllNotifications().get(0).tickerText);
		// The install intent points at the downloaded file, whose length must equal that of the
		// APK the stub serves.
		Intent install = nextStarted();
		File apk = card("单词速记[com.example.wordmemo].apk");
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals(new File("stubs/server/wordmemo.apk").length(), apk.length());

		// The package-added broadcast for the downloaded package unlocks category 6. It also
		// raises the app's download count from 120 to 121 and reports the event to the server.
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.wordmemo")));
		TestSupport.waitFor("category unlocked", () -> !AppConfig.prefs.getBoolean("6lock", true));
		assertEquals(121, server.store.find("apps", "adPackage", "com.example.wordmemo").optInt("adDownCount"));
		TestSupport.waitFor("event told", () -> server.store.list("events").length() == 1);
		JSONObject event = server.store.list("events").optJSONObject(0);
		assertEquals("新年学习礼包", event.optString("event_Name"));
		assertEquals(AppConfig.userId, event.optInt("userId"));
		// The unlock is also broadcast with categoryId 6 under this action string.
		assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> i.getIntExtra("categoryId", 0) == 6
				&& "com.obvetro.wewise.fragment.Main_MyFragemntSecond.MyReceiver".equals(i.getAction())));
		assertEquals("已下载", text(row(screen, 0), R.id.more_appcomment_load_txt));
		TestSupport.waitFor("the notification cleared", () -> shadowOf(notifications).getAllNotifications().isEmpty());
	}

	@Test
	public void aFileOnTheCardInstallsAndAMissingPackageFails() throws Exception {
		// The word app's APK URL now points at a file that is not served, so its download fails
		// later in this test.
		server.store.find("apps", "adPackage", "com.example.wordmemo").put("adApkUrl", "http://www.apps.example/apk/gone.apk");
		ApplicationRecommendActivity screen = open(0);
		assertEquals("下载", text(row(screen, 1), R.id.more_appcomment_load_txt));
		File apk = card("天天历史[com.example.dailyhistory].apk");
		// A one-byte file under the expected name counts as already downloaded, so the click
		// installs it at once.
		Files.write(apk.toPath(), new byte[] { 1 });
		row(screen, 1).findViewById(R.id.more_appcommend_load).performClick();
		assertEquals("此应用已下载", ShadowToast.getTextOfLatestToast());
		assertEquals(Uri.fromFile(apk), nextStarted().getData());

		row(screen, 0).findViewById(R.id.more_appcommend_load).performClick();
		TestSupport.waitFor("failure shown", () -> ShadowToast.getTextOfLatestToast().startsWith("单词速记下载失败"));
		// The failed download leaves the count at 120.
		assertEquals(120, server.store.find("apps", "adPackage", "com.example.wordmemo").optInt("adDownCount"));
	}
}
