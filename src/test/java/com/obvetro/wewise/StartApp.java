package com.obvetro.wewise;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obvetro.wewise.activity.GuideActivity;
import com.obvetro.wewise.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import server.StubServer;

/**
 * Starts the app as the host would: the server stand-in as the proxy, then the launcher under Robolectric.
 * Run with `mvn -B test -Dtest=StartApp`; it prints the texts of the screen the splash moves on to and saves
 * target/screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start();
		ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class).setup();
		Activity next = null;
		// There are at most 100 rounds of 50 ms sleep plus 100 ms of looper time before the splash
		// is judged stuck.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			android.content.Intent intent = Shadows.shadowOf(guide.get()).getNextStartedActivity();
			if (intent != null) {
				// Robolectric only records the started intent. Its component class is therefore
				// loaded and built with that same intent, so its extras reach the next screen.
				next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			}
		}
		if (next == null) {
			throw new AssertionError("the splash did not move on");
		}
		// 0 is the default when the key is absent, so the loop ends once a nonzero id is stored,
		// or after 100 rounds.
		for (int i = 0; i < 100 && AppConfig.prefs.getInt("userId", 0) == 0; i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
		}
		ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
		System.out.println("User id from the server, in the app's prefs: " + AppConfig.prefs.getInt("userId", 0));
		View root = next.getWindow().getDecorView();
		System.out.println("Screen: " + next.getClass().getSimpleName());
		print(root);
		// Measures and lays out exactly at 480 by 800 px, the bitmap's size, so the drawing fills
		// the whole image.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static void print(View view) {
		// A view that is not VISIBLE prints nothing, and neither does anything beneath it. A
		// TextView with empty text is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
