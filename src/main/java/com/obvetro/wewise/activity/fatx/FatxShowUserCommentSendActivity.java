/*
 * Shows one post with its comments and lets the user add a comment. initData reads the post and
 * its list position from the intent, sends message 18 to CommentMessageHandler, and starts a
 * LoadCommentsThread for comments newer than the first one held. The network calls run on plain
 * threads, LoadCommentsThread and SendCommentTask, and their results are posted back to the UI
 * thread as CommentLoadTask and PostSubmitTask. On back, the post, possibly updated, and its
 * position are returned to the caller as the activity result.
 */
package com.obvetro.wewise.activity.fatx;

import android.content.Intent;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.fatx.FatxPostAdapter;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.PostComment;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.MyApplication;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖子详情：帖子本身和它的评论，可以评论、删除自己的帖子
 */
public class FatxShowUserCommentSendActivity extends BasicActivity implements
		View.OnClickListener {

	Handler handler = new CommentMessageHandler(this);
	PullToRefreshListView pullListView;
	ListView listView;
	FatxPostAdapter postAdapter;
	UserPost userPost;
	Intent commentIntent;
	int oldCommentCount;
	EditText commentEdit;
	/**
	 * Time in milliseconds of the last sent comment, checked against the 30-second limit; while it
	 * is 0, the first send is never blocked.
	 */
	long lastSendTime;
	/**
	 * Row index of this post in the calling list, or -1 when the caller gave none; it is handed
	 * back in onBackPressed.
	 */
	private int position;

	@Override
	protected int getLayoutId() {
		return R.layout.userfatxsend_layout;
	}

	@Override
	protected void initViews() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.fatx_top).setOnClickListener(this);
		findViewById(R.id.send_txt).setOnClickListener(this);
		((TextView) findViewById(R.id.fatxtitle)).setText(getIntent().getStringExtra("title"));
		commentEdit = (EditText) findViewById(R.id.sendcomment_content_et);
		pullListView = (PullToRefreshListView) findViewById(R.id.pullview);
		// BOTH allows pulling at the top and at the bottom, which matches the two dragType values
		// below.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		listView = pullListView.getRefreshableView();
	}

	@Override
	protected void initData() {
		userPost = (UserPost) getIntent().getSerializableExtra("data");
		position = getIntent().getIntExtra("position", -1);
		// 先显示帖子，再加载最新的评论
		handler.sendEmptyMessage(18);
		new LoadCommentsThread(2, buildRequestParams(2), "http://203.0.113.10:8080/app-service/api/PostComment_getPostCommentByPostId.do").start();
	}

	@Override
	protected void bindListeners() {
		pullListView.setOnRefreshListener(new CommentRefreshListener(this));
	}

	/**
	 * dragType 2 取比第一条评论新的，1 取比最后一条评论旧的；还没有评论时 commentId 为 0
	 */
	JSONObject buildRequestParams(int dragType) {
		JSONObject params = new JSONObject();
		List comments = userPost.getComments();
		int commentId = 0;
		if (comments != null && comments.size() > 0) {
			// Example: with comment ids [50, 41, 33], dragType 2 sends 50 and dragType 1 sends 33;
			// with no comments held it sends 0.
			commentId = ((PostComment) comments.get(dragType == 2 ? 0 : comments.size() - 1)).getCommentId();
		}
		try {
			params.put("userId", AppConfig.userId);
			params.put("postId", userPost.getPostId());
			params.put("commentId", commentId);
			params.put("dragType", dragType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return params;
	}

	void dismissLoading() {
		hideProgress();
	}

	void prepareRefresh(PullToRefreshBase refreshView) {
		updateLastUpdatedLabel(refreshView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.fatx_top:
			handler.sendEmptyMessage(0);
			break;
		case R.id.send_txt:
			if (!MyApplication.checkNetworkWithToast(this)) {
				break;
			}
			// 30 秒内只能发一次
			if (new Date().getTime() - lastSendTime < 30000) {
				showToast(getString(R.string.toast_fatxspeed_str));
				break;
			}
			String content = commentEdit.getText().toString().trim();
			// The content was trimmed, so input made only of spaces counts as empty.
			if (content.equals("")) {
				showToast(getString(R.string.toast_fatxnull_str));
				playAnimation(commentEdit);
				break;
			}
			// A comment needs a nickname; when checkNicknameSet returns false, the send stops.
			if (!checkNicknameSet()) {
				break;
			}
			try {
				// Length is counted in GBK bytes, where a Chinese character takes 2. Two Chinese
				// characters give 4 bytes and pass; one gives 2 and is rejected; the maximum of
				// 300 bytes allows about 150.
				int length = content.getBytes("gbk").length;
				if (length < 4) {
					showToast(getString(R.string.toast_fatxlittle_str));
					playAnimation(commentEdit);
				} else if (length > 300) {
					showToast(getString(R.string.toast_fatxlarge_str));
					playAnimation(commentEdit);
				} else {
					showProgress();
					// The text is URL-encoded as UTF-8 before SendCommentTask puts it into the
					// JSON body.
					new SendCommentTask(URLEncoder.encode(content, "utf-8")).start();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// CommentActivity 评论成功后返回 3，重新加载最新的评论
		if (requestCode == 3 && resultCode == 3) {
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Item 17 copies the text that FatxPostAdapter last stored in lastCopiedText.
		if (item.getItemId() == 17) {
			MyApplication.copyToClipboard(FatxPostAdapter.lastCopiedText, this);
			showToast("已复制到剪切板");
		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		Intent data = new Intent();
		data.putExtra("data", userPost);
		data.putExtra("position", position);
		// setResult has to come before super.onBackPressed, which finishes the activity.
		setResult(RESULT_OK, data);
		super.onBackPressed();
	}

	/**
	 * 加载评论，结果交给 CommentLoadTask 在界面线程合并
	 */
	class LoadCommentsThread extends Thread {
		final FatxShowUserCommentSendActivity activity = FatxShowUserCommentSendActivity.this;
		final int loadType;
		final int requestCommentId;
		private final JSONObject params;
		private final String url;

		LoadCommentsThread(int loadType, JSONObject params, String url) {
			this.loadType = loadType;
			this.params = params;
			this.url = url;
			// The commentId the request was anchored to (0 if it is absent), kept on the thread so
			// that CommentLoadTask can read it.
			requestCommentId = params.optInt("commentId");
		}

		@Override
		public void run() {
			// The HTTP call blocks this background thread; only the handling of its result is
			// posted to the UI thread.
			runOnUiThread(new CommentLoadTask(this, HttpHelper.post(params.toString(), url, "userpost")));
		}
	}

	/**
	 * 发送评论，结果交给 PostSubmitTask
	 */
	class SendCommentTask extends Thread {
		final FatxShowUserCommentSendActivity activity = FatxShowUserCommentSendActivity.this;
		private final String content;

		SendCommentTask(String content) {
			this.content = content;
		}

		@Override
		public void run() {
			String result = null;
			JSONObject object = new JSONObject();
			try {
				object.put("userId", AppConfig.userId);
				object.put("content", content);
				object.put("postId", userPost.getPostId());
				result = HttpHelper.post(object.toString(), "http://203.0.113.10:8080/wewise-service/api/PostComment_addPostComment.do", "userpost");
			} catch (JSONException e) {
				// If the JSON cannot be built, result stays null, and PostSubmitTask still runs
				// with it.
				e.printStackTrace();
			}
			runOnUiThread(new PostSubmitTask(this, result));
		}
	}
}
