/*
 * Handler that turns share outcome codes in msg.what into toasts on the adapter's activity: -1
 * means failure, 1 cancelled and 0 success. On success, if the adapter holds a post, it also
 * starts a ShareTask with the current user id and that post's id. Any other code is ignored.
 */
package com.obvetro.wewise.adapter.fatx;

import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.ShareTask;
import com.obvetro.wewise.widget.ToastUtil;

class ShareHandler extends Handler {
    final ShareBaseAdapter adapter;

    ShareHandler(ShareBaseAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
            case -1:
                ToastUtil.show(this.adapter.activity, "分享失败");
                break;
            case 1:
                ToastUtil.show(this.adapter.activity, "分享取消");
                break;
            case 0:
                ToastUtil.show(this.adapter.activity, this.adapter.activity.getString(R.string.share_succ_string));
                if (this.adapter.post != null)
                    new ShareTask(AppConfig.userId, this.adapter.post.getPostId(), 0, this.adapter.activity).execute(new Void[0]);
                break;
        }
    }
}
