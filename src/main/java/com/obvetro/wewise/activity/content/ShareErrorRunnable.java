/*
 * Shows a toast made of a fixed text followed by the throwable's message; a null message appears
 * as the text "null".
 */
package com.obvetro.wewise.activity.content;

import com.obvetro.wewise.widget.ToastUtil;

class ShareErrorRunnable
    implements Runnable
{
    final BasicDetailContentActivity activity;
    private final Throwable error;

    ShareErrorRunnable(BasicDetailContentActivity basicdetailcontentactivity, Throwable throwable)
    {
        activity = basicdetailcontentactivity;
        error = throwable;
    }

    public void run()
    {
        ToastUtil.show(activity, (new StringBuilder()).append("\u5206\u4EAB\u5931\u8D25").append(error.getMessage()).toString());
    }
}
