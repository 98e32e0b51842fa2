/*
 * Receives the outcome of a QQ platform authorization. On success it copies the platform's user
 * name, icon and third-party id into AppConfig with loginType 1. It then moves to the UI thread to
 * start the QQ login task, which reads those fields. Error and cancel both send message 0, which
 * shows the failure toast.
 */
package com.obvetro.wewise.activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.Logger;

class QqBindListener implements PlatformActionListener {
    final LoginActivity activity;

    QqBindListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The stored authorization is removed so the next attempt starts from a fresh login.
        platform.removeAccount();
        this.activity.handler.sendEmptyMessage(0);
    }

    @Override
    @SuppressWarnings("rawtypes")
    public void onComplete(Platform platform, int action, HashMap result) {
        Logger.logDebug(String
                .valueOf(action)
                + " -----qqbind----"
                + platform.getDb().getUserName());
        AppConfig.loginType = 1;
        AppConfig.imgUrl = platform.getDb().getUserIcon();
        AppConfig.userThirdId = platform.getDb().getUserId();
        AppConfig.nickname = platform.getDb().getUserName();
        this.activity.runOnUiThread(new QqBindCompleteRunnable(this));
    }

    @Override
    public void onCancel(Platform platform, int action) {
        this.activity.handler.sendEmptyMessage(0);
    }
}
