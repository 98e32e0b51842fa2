/*
 * Turns download status messages into toasts on the adapter's context. what 0 logs NETERROR and
 * reports a failed network connection, what 1 logs DOWNLOADED and says the app was found on the SD
 * card, and any other code is ignored.
 */
package com.obvetro.wewise.adapter.recommend;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvetro.wewise.widget.ToastUtil;

class DownloadHandler extends Handler {
    final AppRecommendAdapter adapter;
    private final Context context;

    DownloadHandler(AppRecommendAdapter adapter, Context context) {
        this.adapter = adapter;
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Log.i("applog", "NETERROR");

                ToastUtil.show(context, "网络连接失败");

                break;

            case 1:

                Log.i("applog", "DOWNLOADED");
                ToastUtil.show(context, "在您的sd卡中检测到该应用，可直接安装");

                break;
            default:
                break;

        }
    }
}
