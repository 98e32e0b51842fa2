/*
 * Drives DetailContentActivity from integer message codes, reading and writing the activity's
 * fields directly. Message 2 is the one with an order to keep. It builds the pager adapter only
 * when contents is non-empty, sets the current content before binding the adapter, then moves to
 * currentIndex. It clears the loading UI whether or not anything was loaded.
 */
package com.obvetro.wewise.activity.content;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.adapter.content.DetailContentPagerAdapter;
import com.obvetro.wewise.widget.GuidePopup;

/**
 * UI-thread dispatcher: 0 loads category data, 2730 pages to arg1, 273 marks the page read,
 * 1 hides the loading UI, 8 hides the ad, and 2 shows loaded contents.
 */
class DetailMessageHandler extends Handler {

    final DetailContentActivity activity;

    DetailMessageHandler(DetailContentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.loadCategoryData();
                break;
            case 2730:
                // arg1 carries the target page index.
                activity.viewPager.setCurrentItem(msg.arg1);
                break;
            case 273:
                activity.stopReadTimer(true);
                break;
            case 1:
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.loadText.setVisibility(View.GONE);
                break;
            case 8:
                activity.adLayout.setVisibility(View.GONE);
                break;
            case 2:
                //加载数据
                if (activity.contents != null) {
                    // readReported starts from the isRecommend intent extra, which is false when
                    // the extra is absent.
                    activity.readReported = activity.getIntent().getBooleanExtra("isRecommend", false);
                    // needSave is true exactly when selectContentById returns false.
                    activity.needSave = !activity.selectContentById();
                    if (activity.contents != null && activity.contents.size() > 0) {
                        // The adapter receives the contents list, the title extra and handler2.
                        activity.pagerAdapter = new DetailContentPagerAdapter(activity, activity.contents, activity.getIntent().getStringExtra("title"), activity.handler2);
                        // The first item becomes the current content even when currentIndex points
                        // elsewhere. The pager is moved to currentIndex only after the adapter is
                        // set.
                        activity.setContent(activity.contents.get(0));
                        if (activity.content.isRecommended()) {
                            // The collect icon is set only when the first item is recommended.
                            // Otherwise the existing image stays.
                            activity.collectButton.setImageResource(R.drawable.collect);
                        }
                        activity.viewPager.setAdapter(activity.pagerAdapter);
                        activity.viewPager.setCurrentItem(activity.currentIndex);
                        PopupWindow popup = GuidePopup.createGuidePopup("contentrl_guide", R.drawable.contentrl,
                                activity.rootView, activity, Gravity.CENTER);
                        // The guide shows once, because the contentrl_guide flag is written right
                        // after. A null popup neither shows nor sets the flag, so a later load can
                        // still show it.
                        if (popup != null && !AppConfig.prefs.getBoolean("contentrl_guide", false)) {
                            popup.showAtLocation(activity.rootView, Gravity.CENTER, 20, 20);
                            AppConfig.prefs.edit().putBoolean("contentrl_guide", true).commit();
                        }
                    }
                }
                // This dismissal runs even when contents was null or empty, so the loading UI is
                // cleared after message 2 in every case.
                if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                activity.loadText.setVisibility(View.GONE);
                if (activity.contents != null && activity.contents.size() > 0) {
                    // setCurrentItem(0) selects no new page, so page 0 is selected here.
                    if (activity.viewPager.getCurrentItem() == 0) activity.onPageSelected(0);
                }
                break;
        }
    }

}
