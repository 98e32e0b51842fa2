/*
 * When a popup closes, sets the host activity's background alpha back to 1.0 through
 * MyApplication, returning the screen to full opacity.
 */
package com.obvetro.wewise.adapter.fatx;

import android.app.Activity;
import android.widget.PopupWindow;

import com.obvetro.wewise.util.MyApplication;

class PopupDismissListener implements PopupWindow.OnDismissListener {
    private final Activity activity;
    final ShareBaseAdapter adapter;

    PopupDismissListener(ShareBaseAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        MyApplication.setBackgroundAlpha(this.activity, 1.0F);
    }
}
