package com.obvetro.wewise.adapter.fatx;

import com.obvetro.wewise.model.UserPost;

class ReportCallback extends com.httpkit.core.callback.RequestCallback {
    final ReportConfirmListener owner;
    private final UserPost post;
    private final int position;

    ReportCallback(ReportConfirmListener owner0, UserPost post0, int position0) {
        owner = owner0;
        post = post0;
        position = position0;
    }

    // 失败时不做处理
    @Override
    public void onFailure(com.httpkit.core.exception.RequestError error, String msg) {
    }

    @Override
    public void onSuccess(com.httpkit.core.callback.ResponseResult result) {
        this.owner.adapter.removePost(this.post, this.position);
    }
}
