/*
 * Turns share result codes into toasts for the detail activity. Code 0 shows the success string
 * and then reports the share; -1 and 1 show fixed texts; any other code does nothing.
 */
package com.obvetro.wewise.activity.content;

import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.ShareTask;
import com.obvetro.wewise.widget.ToastUtil;

class ShareHandler extends Handler
{
    final BasicDetailContentActivity activity;

    ShareHandler(BasicDetailContentActivity basicdetailcontentactivity)
    {
        super();
        activity = basicdetailcontentactivity;
    }

    public void handleMessage(Message message)
    {
        switch(message.what)
        {
        case -1: 
            ToastUtil.show(activity, "\u5206\u4EAB\u5931\u8D25");
            break;

        case 0:
            // The share is reported with the user id, the article id from getWordCount and 1. It
            // is only sent when content is set, as DetailContentActivity does before opening the
            // share dialog.
            ToastUtil.show(activity, activity.getString(R.string.share_succ_string));
            if(activity.content != null)
                (new ShareTask(AppConfig.userId, activity.content.getWordCount(), 1, activity)).execute(new Void[0]);
            break;
        case 1:
            ToastUtil.show(activity, "\u5206\u4EAB\u53D6\u6D88");
            break;
        }
    }
}
