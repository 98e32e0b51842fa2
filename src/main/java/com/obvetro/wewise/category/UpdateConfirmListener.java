/*
 * When the confirm button is pressed, first sends message 274 so the progress dialog opens. It
 * then appends the update's relative path to the service base URL and passes the full URL to
 * startWorker.
 */
package com.obvetro.wewise.category;

import android.content.DialogInterface;

import com.obvetro.wewise.cn.app.AppInfo;

/**
 * 对应确认更新操作对话框的【确定】按钮的功能实现，用于实现下载操作的调用
 */
class UpdateConfirmListener implements DialogInterface.OnClickListener {

    final FirstFragment fragment;
    private final AppInfo updateInfo;

    UpdateConfirmListener(FirstFragment fragment, AppInfo updateInfo) {
        this.fragment = fragment;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.handler.sendEmptyMessage(274);
        String url = "http://203.0.113.10:8080/wewise-service/" + updateInfo.getUrl();
        fragment.startWorker(url);
    }
}
