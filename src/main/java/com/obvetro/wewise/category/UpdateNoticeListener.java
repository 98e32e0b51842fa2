/*
 * When pressed, sends message 274 to open the progress dialog, then appends the update's relative
 * path to the service base URL and passes the result to startWorker for download.
 */
package com.obvetro.wewise.category;

import android.content.DialogInterface;

import com.obvetro.wewise.cn.app.AppInfo;

class UpdateNoticeListener implements DialogInterface.OnClickListener {

    final FirstFragment fragment;
    private final AppInfo updateInfo;

    UpdateNoticeListener(FirstFragment fragment, AppInfo updateInfo) {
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
