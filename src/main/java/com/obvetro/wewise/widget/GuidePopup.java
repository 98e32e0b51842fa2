/*
 * Builds a full-screen overlay showing one guide image and returns it only when the preference
 * named by guideStr is not true; otherwise it returns null. The caller must show the returned
 * popup itself. Tapping anywhere on the overlay dismisses it.
 */
package com.obvetro.wewise.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.obvetro.wewise.config.AppConfig;

public class GuidePopup extends PopupWindow {
    public static PopupWindow createGuidePopup(String guideStr,
                                               int guideRes, View parent, Context context, int gravity) {

        LinearLayout layout = new LinearLayout(context);
        // The gravity argument positions the image inside the full-screen layout.
        layout.setGravity(gravity);

        ImageView imageView = new ImageView(context);
        layout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        PopupWindow popup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // Stays null when the guide flag is already true, telling the caller to show nothing.
        PopupWindow rst = null;
        // 新手引导标记未设置时显示
        boolean isNovice = !AppConfig.prefs.getBoolean(guideStr, false);

        if (isNovice) {
            imageView.setImageResource(guideRes);
            // 半透明背景
            layout.setBackgroundColor(0xac535353);
            layout.setOnClickListener(new DismissOnClickListener(popup));

            if (parent != null) {
                // 记录引导标记
                AppConfig.prefs.edit().putBoolean(guideStr, false).commit();
            }

            rst = popup;
        }

        return rst;
    }
}
