/*
 * Callback for the delete request. On success it asks the owning listener's adapter to remove the
 * post at the stored position; on failure it does nothing, so the list stays as it was.
 */
package com.obvetro.wewise.adapter.fatx;

import com.obvetro.wewise.model.UserPost;

class ReportCallback extends com.httpkit.core.callback.RequestCallback {
    final ReportConfirmListener owner;
    private final UserPost post;
    private final int position;

    ReportCallback(ReportConfirmListener owner, UserPost post, int position) {
        this.owner = owner;
        this.post = post;
        this.position = position;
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
