/*
 * A ViewPager whose paging can be locked. setViewTouchMode(true) starts a fake drag and sets
 * touchLocked, which stops touch interception and left or right arrow scrolling.
 * setViewTouchMode(false) ends the fake drag and restores both. Exceptions from the base
 * onTouchEvent are caught, and the event is then reported as not handled.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerCompat extends ViewPager {

	private boolean touchLocked = false;

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewTouchMode(boolean locked) {
		// The isFakeDragging checks keep begin and end paired, so repeating the same flag leaves
		// the drag alone.
		if (locked && !isFakeDragging()) {
			beginFakeDrag();
		} else if (!locked && isFakeDragging()) {
			endFakeDrag();
		}
		touchLocked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return touchLocked ? false : super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Exception e) {
			// errors while handling touches are ignored
		}
		return result;
	}

	@Override
	public boolean arrowScroll(int direction) {
		// Arrow directions other than left and right return false even when unlocked.
		return !touchLocked && (direction == FOCUS_LEFT || direction == FOCUS_RIGHT) ? super
				.arrowScroll(direction) : false;
	}
}
