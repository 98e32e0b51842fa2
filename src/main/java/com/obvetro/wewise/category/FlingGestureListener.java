/*
 * Shows or hides the post list's filter bar based on fling direction. A mostly vertical downward
 * fling (positive velocityY) shows it, and an upward one hides it. A fling that is more horizontal
 * than vertical changes nothing.
 */
package com.obvetro.wewise.category;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final PostListFragment fragment;

    FlingGestureListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (Math.abs(velocityY) > Math.abs(velocityX)) {
            if (velocityY > 0) {
                fragment.filterGroup.setVisibility(View.VISIBLE);
            } else {
                fragment.filterGroup.setVisibility(View.GONE);
            }
        }

        return super.onFling(e1, e2, velocityX, velocityY);
    }
}
