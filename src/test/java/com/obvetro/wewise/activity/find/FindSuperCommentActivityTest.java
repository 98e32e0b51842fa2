/*
 * Checks that FindSuperCommentActivity shows its "title" extra in the title bar and that a pull on
 * its PullToRefreshView switches the header to the refreshing label. That label must stay until
 * two seconds of main-looper time have passed. It also checks that the back view finishes the
 * screen.
 */
package com.obvetro.wewise.activity.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.widget.TextView;

import com.obvetro.wewise.AppTestRunner;
import com.obvetro.wewise.R;
import com.obvetro.wewise.view.PullToRefreshView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

@RunWith(AppTestRunner.class)
public class FindSuperCommentActivityTest {

	@Test
	public void showsItsTitleAndAPullEndsItsRefreshAfterTwoSeconds() {
		FindSuperCommentActivity screen = Robolectric.buildActivity(FindSuperCommentActivity.class,
				new Intent().putExtra("title", "精华评论")).setup().get();
		assertEquals("精华评论", ((TextView) screen.findViewById(R.id.title)).getText().toString());
		PullToRefreshView pull = (PullToRefreshView) screen.findViewById(R.id.find_pushview);
		// The header is the pull view's first child, a TextView whose text tells the refresh
		// state.
		TextView header = (TextView) pull.getChildAt(0);
		long t = android.os.SystemClock.uptimeMillis();
		// One down at y 10, ten moves of 40 pixels each and an up at y 410 make a 400-pixel
		// downward drag.
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 10; i++) pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 10, 10 + 40 * i, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, 410, 0));
		assertEquals(screen.getString(R.string.pull_to_refresh_refreshing_label), header.getText().toString());
		// Advancing the main looper two seconds runs the delayed step that ends the refresh; the
		// header then starts with the pull label and a line break.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertTrue(header.getText().toString().startsWith(screen.getString(R.string.pull_to_refresh_pull_label) + "\n"));
		screen.findViewById(R.id.back).performClick();
		assertTrue(screen.isFinishing());
	}
}
