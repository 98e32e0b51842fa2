/*
 * Handles requests that WeChat forwards through the ShareSDK handler base class. A get-message
 * request relaunches this app. A show-message request carrying an app-extend object shows that
 * object's extra info in a short toast.
 */
package com.obvetro.wewise.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        //从微信启动应用
        Intent iLaunchMyself = getPackageManager().
                getLaunchIntentForPackage(getPackageName());
        // Starts whatever entry the package manager reports as this package's launch intent.
        startActivity(iLaunchMyself);
    }
    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            //从微信启动第三方应用并发送消息
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;

            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }

    }
}
