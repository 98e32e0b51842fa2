/*
 * Runnable that shows a toast on the adapter's activity saying the share failed, with the
 * throwable's message appended.
 */
package com.obvetro.wewise.adapter.fatx;

import com.obvetro.wewise.widget.ToastUtil;

class ShareFailureRunnable implements Runnable {
    private final Throwable error;
    final ShareBaseAdapter adapter;

    ShareFailureRunnable(ShareBaseAdapter adapter, Throwable error) {
        this.adapter = adapter;
        this.error = error;
    }

    @Override
    public void run() {
        ToastUtil.show(adapter.activity, "分享失败" + error.getMessage());
    }
}
