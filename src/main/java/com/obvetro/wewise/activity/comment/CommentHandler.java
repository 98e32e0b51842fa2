/*
 * Runs on the thread this Handler is bound to and turns the comment list's status codes into UI
 * work: 2 after comments were merged in, 3 to redraw, 1 when nothing new arrived, 0 to stop the
 * pull-to-refresh indicator. Every message first hides the progress dialog.
 */
package com.obvetro.wewise.activity.comment;

import android.os.Handler;
import android.os.Message;

import com.obvetro.wewise.adapter.content.CommentAdapter;
import com.obvetro.wewise.widget.ToastUtil;

class CommentHandler extends Handler {

	final ContentCommentActivity activity;

	CommentHandler(ContentCommentActivity contentcommentactivity) {
		activity = contentcommentactivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.hideProgress();
		switch (msg.what) {
		case 2:
			// The first successful load builds the adapter over the shared list; later loads reuse
			// it by posting 3, which notifies it of the change.
			if (activity.adapter != null) {
				activity.handler.sendEmptyMessage(3);
			} else {
				activity.adapter = new CommentAdapter(activity,
						activity.comments);
				activity.listView.setAdapter(activity.adapter);
			}
			activity.handler.sendEmptyMessage(0);
			break;

		case 3:
			if (activity.adapter != null) {
				activity.adapter.notifyDataSetChanged();
			}
			activity.handler.sendEmptyMessage(0);
			break;
		case 1:
			ToastUtil.showToast(activity.getApplicationContext(),"暂时没有更多精华评论");
			activity.commentList.onRefreshComplete();
			break;
		case 0:
			activity.commentList.onRefreshComplete();
			break;
		}

	}
}
