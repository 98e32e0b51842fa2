/*
 * Starts each image-download service and the device-registration service under Robolectric and
 * checks what they leave behind. An image service must save a file and send a broadcast, while
 * registration must produce a registered user or a failure toast. downloads holds the common steps
 * for one image service.
 */
package com.obvetro.wewise.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.TestSupport;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.MyApplication;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ServicesTest {
	private static final String IMAGES = "http://203.0.113.25:8080/wewise-service/resource/img/";

	@Test
	public void eachImageServiceSavesTheImageAndAnnouncesIt() {
		TestSupport.userId();
		Application app = RuntimeEnvironment.getApplication();
		File dir = app.getCacheDir();
		// LoadContentImgService gets only a URL and saves under that URL's file name in the app's
		// image directory; the other services are told where to save by the path extra.
		downloads(LoadContentImgService.class, new Intent().putExtra("url", IMAGES + "k3.png"), "com.obvetro",
				new File(MyApplication.getImageDir(app), "k3.png"));
		downloads(LoadCacheContentSecondImg.class, new Intent().putExtra("url", IMAGES + "c4.png").putExtra("path", dir + "/c4.png"),
				"com.obvetro.contentsecond.img", new File(dir, "c4.png"));
		downloads(LoadImageDetailContentBackground.class, new Intent().putExtra("url", IMAGES + "bg.png").putExtra("path", dir + "/bg.png"),
				"com.obvetro.updatedetail", new File(dir, "bg.png"));
		// UserImgCacheService broadcasts whatever action it is given in the action extra.
		downloads(UserImgCacheService.class, new Intent().putExtra("url", IMAGES + "u1.png").putExtra("path", dir + "/u1.png")
				.putExtra("action", "com.obvetro.wewise.userimg"), "com.obvetro.wewise.userimg", new File(dir, "u1.png"));
	}

	private static void downloads(Class<? extends Service> type, Intent extras, String action, File saved) {
		boolean[] announced = new boolean[1];
		// The receiver is registered before the service starts, so a broadcast sent during
		// startCommand is not missed.
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				announced[0] = true;
			}
		}, new IntentFilter(action));
		// create followed by startCommand with flags 0 and start id 1 runs the service as a
		// started service.
		Service service = Robolectric.buildService(type, extras).create().startCommand(0, 1).get();
		TestSupport.waitFor(action, () -> announced[0]);
		assertTrue(saved.length() > 0);
		// The service must stop itself once the download is done.
		TestSupport.waitFor("stopped by itself", () -> Shadows.shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void theRegisterServiceRegistersAnUnknownDeviceWithTheServer() {
		StubServer server = TestSupport.server();
		TestSupport.userId();
		Application app = RuntimeEnvironment.getApplication();
		// Removing the saved device id makes the service treat the device as unknown.
		AppConfig.prefs.edit().remove("deviceId").commit();
		// The telephony shadow supplies the device id that the server should end up storing.
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		Robolectric.buildService(ResgisterService.class).create().startCommand(0, 1);
		// Waits until the server holds a user with this device id and the saved user id matches
		// that user's id.
		TestSupport.waitFor("the device's user", () -> server.store.find("users", "deviceId", "860000000000001") != null
				&& AppConfig.prefs.getInt("userId", 0) == server.store.find("users", "deviceId", "860000000000001").optInt("userId"));
		assertEquals(AppConfig.userId, AppConfig.prefs.getInt("userId", 0));
	}

	@Test
	public void theRegisterServiceShowsTheFailureWhenTheServerDoesNotAnswer() {
		TestSupport.userId();
		Application app = RuntimeEnvironment.getApplication();
		AppConfig.prefs.edit().remove("deviceId").commit();
		Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		// With the server down the registration fails; the finally turns it back on for later
		// tests.
		TestSupport.server().down = true;
		try {
			Robolectric.buildService(ResgisterService.class).create().startCommand(0, 1);
			TestSupport.waitFor("the failure toast", () -> "访问服务器失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			TestSupport.server().down = false;
		}
	}
}
