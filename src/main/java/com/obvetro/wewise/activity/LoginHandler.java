/*
 * Dispatches LoginActivity's UI-thread messages, forming the tail of each login flow. Message 1
 * records isLogin and forwards to 3, message 2 forwards straight to 3, and message 3 opens
 * MainActivity and hides progress. Message 0 reports a failed login, while 170, 187 and 290 start
 * the Sina task, start the QQ task and show progress.
 */
package com.obvetro.wewise.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.widget.ToastUtil;

class LoginHandler extends Handler {
    final LoginActivity activity;

    LoginHandler(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The toast context is the static LoginActivity.currentActivity, not this
                // handler's own activity field.
                ToastUtil.show(LoginActivity.currentActivity, "登录失败，请检查网络连接");
                this.activity.hideProgress();
                break;
            case 1:
                this.activity.preferences
                        .edit()
                        .putBoolean("isLogin", true)
                        .commit();
                // Forwarding to 3 keeps one place that launches MainActivity for both 1 and 2.
                this.activity.handler.sendEmptyMessage(3);
                break;
            case 2:
                this.activity.handler.sendEmptyMessage(3);
                break;
            case 3:
                this.activity.startActivity(new Intent(
                        this.activity,
                        MainActivity.class));
                this.activity.hideProgress();
                break;
            case 170:
                this.activity.startSinaTask();
                break;
            case 187:
                this.activity.startQqTask();
                break;
            case 290:
                this.activity.showProgress();
                break;
            default:
                break;
        }
    }
}
