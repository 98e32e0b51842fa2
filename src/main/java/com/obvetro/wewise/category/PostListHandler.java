/*
 * Dispatches message codes to the owning PostListFragment: -2 dismisses the popup if it is
 * showing, -1 shows a fixed toast, 0 hides loading and ends the pull-to-refresh, 291 hides the
 * toast text, and other codes do nothing.
 */
package com.obvetro.wewise.category;

import android.os.Handler;
import android.os.Message;

class PostListHandler extends Handler {
    final PostListFragment owner;

	PostListHandler(PostListFragment fragment) {
        owner = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
		switch (msg.what) {
		case -2:
            if (owner.popupWindow != null && owner.popupWindow.isShowing())
                owner.popupWindow.dismiss();
			break;
		case -1:
            owner.showToast("没有加载到内容");
			break;
		case 0:
            owner.hideLoading();
            owner.refreshList.onRefreshComplete();
			break;
		case 291:
            owner.hideToast(owner.toastText);
			break;
		default:
			break;
		}
	}
}
