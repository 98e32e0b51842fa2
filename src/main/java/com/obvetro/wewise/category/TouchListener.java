/*
 * Forwards each touch to the fragment's gesture detector and returns false, so the touched view
 * still handles the event itself.
 */
package com.obvetro.wewise.category;

import android.view.MotionEvent;
import android.view.View;

class TouchListener implements View.OnTouchListener {

    final PostListFragment fragment;

    TouchListener(PostListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        fragment.gestureDetector.onTouchEvent(event);

        return false;
    }
}
