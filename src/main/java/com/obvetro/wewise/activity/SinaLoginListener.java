/*
 * Receives the ShareSDK result of a Sina Weibo authorization for LoginActivity. On success it
 * copies the platform's user icon, name and id into AppConfig and sets loginType to 0. It then
 * posts SinaLoginCompleteRunnable to the UI thread, which starts the activity's Sina task. On
 * error or cancel it sends message 0 to the activity's handler.
 */
package com.obvetro.wewise.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.Logger;

class SinaLoginListener implements PlatformActionListener {
    final LoginActivity activity;

    SinaLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // Drops the stored Sina account, so the next attempt has to authorize again.
        platform.removeAccount();
        this.activity.handler.sendEmptyMessage(0);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onComplete(Platform platform, int action, HashMap result) {
        AppConfig.loginType = 0;
        AppConfig.imgUrl = platform.getDb().getUserIcon();
        AppConfig.nickname = platform.getDb().getUserName();
        AppConfig.userThirdId = platform.getDb().getUserId();
        Logger.logInfo("sharesdk---arg2---" + AppConfig.imgUrl);
        // The follow-up work is posted with runOnUiThread because the callback may arrive off the
        // UI thread.
        this.activity.runOnUiThread(new SinaLoginCompleteRunnable(this));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        this.activity.handler.sendEmptyMessage(0);
    }
}
