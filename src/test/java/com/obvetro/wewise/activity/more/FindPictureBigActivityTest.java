/*
 * Tests FindPictureBigActivity, which shows a picture from a "url" or "file" extra as image tiles
 * in a container. The first test checks a served picture at display width. It also checks the
 * container's menu: saving to DCIM, closing the screen, and exiting to the home screen with the
 * process killed. The other tests check that a URL with no picture, and a file that cannot be
 * decoded, both end with the failure toast and no tiles shown.
 */
package com.obvetro.wewise.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Process;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.TestSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Real decoding (the legacy shadows decode any bytes, and their region decoder refuses null options). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(AppTestRunner.class)
public class FindPictureBigActivityTest extends ServedTest {

	/** Opened as BaseListAdapter.openPicture opens it for a post's picture. */
	static FindPictureBigActivity open(String url) {
		// The id returned by TestSupport.userId() is not kept here.
		TestSupport.userId();
		return Robolectric.buildActivity(FindPictureBigActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), FindPictureBigActivity.class).putExtra("url", url)).setup().get();
	}

	@Test
	public void showsThePictureAtScreenWidthAndItsMenuSavesClosesAndExits() {
		FindPictureBigActivity big = open("http://203.0.113.10:8080/app-service/resource/img/post_01.png");
		LinearLayout container = (LinearLayout) big.findViewById(R.id.ll_showBigImage);
		TestSupport.waitFor("picture shown", () -> container.getChildCount() > 0);
		ImageView tile = (ImageView) container.getChildAt(0);
		// The picture is scaled so that its first tile's bitmap is exactly as wide as the default
		// display.
		assertEquals(big.getWindowManager().getDefaultDisplay().getWidth(), ((BitmapDrawable) tile.getDrawable()).getBitmap().getWidth());

		container.performClick();
		File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		// External storage is marked mounted before saving. The save toast's text is the saved
		// file's path, which must sit in DCIM and point at a non-empty file.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(big).clickMenuItem(R.id.saveimg);
		File saved = new File(ShadowToast.getTextOfLatestToast());
		assertEquals(dcim, saved.getParentFile());
		assertTrue(saved.length() > 0);

		shadowOf(big).clickMenuItem(R.id.finish);
		assertTrue(big.isFinishing());
		shadowOf(big).clickMenuItem(R.id.exitapp);
		// Exiting starts the home screen and kills the app's own process, both recorded by
		// Robolectric shadows.
		assertTrue(shadowOf(big).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void aPictureThatFailsToLoadIsReported() {
		FindPictureBigActivity big = open("http://www.images.example/missing");
		TestSupport.waitFor("failure shown", () -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((LinearLayout) big.findViewById(R.id.ll_showBigImage)).getChildCount());
		// downloadImage is called directly to show that an answer other than 200 yields an empty
		// array.
		assertEquals("no picture data from an answer other than 200", 0, big.downloadImage("http://www.images.example/missing").length);
		// The loading dialog must be dismissed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	/** Legacy shadows, made to fail as a device does: native decoding of a file needs java.io opened to Robolectric. */
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	@Test
	public void aFileThatIsNoPictureIsReported() {
		TestSupport.userId();
		// With invalid data refused, decoding a file that was never created fails, so the failure
		// toast is already shown when setup returns.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		FindPictureBigActivity big = Robolectric.buildActivity(FindPictureBigActivity.class,
				new Intent().putExtra("file", new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg").getPath())).setup().get();
		assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((LinearLayout) big.findViewById(R.id.ll_showBigImage)).getChildCount());
	}
}
