/*
 * Shows the comments on one content item as a list that can be pulled at both ends. Each
 * CommentLoadTask posts a JSON cursor request, parses the reply and merges it into the shared
 * comments list: new results go to the front for drag type 2 and to the end otherwise. It then
 * posts a status code to CommentHandler, which creates or refreshes the adapter and ends the
 * refresh. The list must exist before any load starts, because getCursor and the task both read
 * it.
 */
package com.obvetro.wewise.activity.comment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.activity.more.MoreUserInfoActivity;
import com.obvetro.wewise.cn.content.DetailContentComment;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentCommentActivity extends BasicActivity implements View.OnClickListener {

	/**
	 * Pull-to-refresh wrapper; the handler calls onRefreshComplete on it for codes 0 and 1.
	 */
	PullToRefreshListView commentList;
	ListView listView;
	/**
	 * Stays null until the first non-empty load, when CommentHandler creates it.
	 */
	BaseAdapter adapter = null;
	/**
	 * Shared by this activity, CommentHandler and the tasks; holds DetailContentComment items,
	 * since getCursor casts to that type.
	 */
	List comments;
	Handler handler = new CommentHandler(this);
	int loadedCount = 0;

	/* dragType 2 takes the first comment's id, any other the last one's */
	int getCursor(int dragType) {
		if (comments == null || comments.size() <= 0) {
			return 0;
		}
		if (dragType == 2) {
			return ((DetailContentComment) comments.get(0)).getCommentId();
		} else {
			return ((DetailContentComment) comments.get(comments.size() - 1)).getCommentId();
		}
	}

	private AdapterRefreshReceiver refreshReceiver;

	private LinearLayout footerLayout;

	@Override
	protected void onResume() {
		super.onResume();
		if (nightMode) {
			footerLayout.setBackgroundColor(0xFF323232);
		} else {
			footerLayout.setBackgroundResource(R.drawable.bg);
		}
	}

	private String title;

	private int conId;

	/* 抽取findViewById */
	private void bindViews() {
		ImageButton backImgBtn = (ImageButton) findViewById(R.id.back);
		backImgBtn.setOnClickListener(this);
		TextView topTxtView = (TextView) findViewById(R.id.contentcomment_title);
		// The title is kept so it can be passed on to the composer screen.
		title = getIntent().getStringExtra("title");
		topTxtView.setText(title);

		ImageButton topImgBtn = (ImageButton) findViewById(R.id.comment_top);
		topImgBtn.setOnClickListener(this);

		commentList = (PullToRefreshListView) findViewById(R.id.commentall);
		listView = commentList.getRefreshableView();
		// Defaults to 0 when the extra is missing, and that value is then sent as conId.
		conId = getIntent().getIntExtra("kConId", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.comment_top:
			// Without a nickname the user is sent to fill one in instead of opening the composer.
			if (AppConfig.nickname == null || "".equals(AppConfig.nickname)) {
				ToastUtil.showToast(ContentCommentActivity.this, "亲……先添加昵称吧");
				Intent userInfoIntent = new Intent(ContentCommentActivity.this, MoreUserInfoActivity.class);
				userInfoIntent.putExtra("title", "个人信息");
				startActivity(userInfoIntent);
			} else {
				Intent contentLastIntent = new Intent("com.obvetro.wewise.DetailContentCommentLastActivity");
				contentLastIntent.putExtra("title", title);
				contentLastIntent.putExtra("conId", conId);
				// Sent with request code 3. onActivityResult reloads when the composer returns 1.
				startActivityForResult(contentLastIntent, 3);
			}
			break;
		}
	}

	/* 以下3个init为baseactivity提供 */
	@Override
	protected int getLayoutId() {
		return R.layout.contentcomment_layout;
	}

	@Override
	protected void initViews() {
		footerLayout = (LinearLayout) findViewById(R.id.footer);
		bindViews();
	}

	@Override
	protected void initData() {

		// Created before the first load, because getCursor and handleResult dereference it.
		comments = new ArrayList();

		refreshReceiver = new AdapterRefreshReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.obvetro.wewise.ContentCommentActivity");
		// Receiving this action rebinds the current adapter; it is unregistered in onDestroy.
		registerReceiver(refreshReceiver, filter);
		showProgress();
		// With the list still empty, the cursor is 0 for the first page.
		new CommentLoadTask(2, getCursor(2))
				.execute(new String[] { "http://203.0.113.10:8080/wewise-service/api/UserComment_queryUserComByKConId.do" });
	}

	@Override
	protected void bindListeners() {
		// BOTH enables pull-down and pull-up, which the listener maps to drag types 2 and 1.
		commentList.setMode(PullToRefreshBase.Mode.BOTH);
		commentList.setOnRefreshListener(new CommentRefreshListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 3:
			// Result code 1 is what the composer sets after a successful post; the reload uses
			// type 2, so new comments are prepended.
			if (resultCode == 1) {
				new CommentLoadTask(2, getCursor(2))
						.execute(new String[] { "http://203.0.113.10:8080/wewise-service/api/UserComment_queryUserComByKConId.do" });
			}
			break;
		}
	}

	class AdapterRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Setting the same adapter again makes the list rebuild its rows.
			listView.setAdapter(adapter);
		}

	}

	@Override
	protected void onDestroy() {
		// Null only if initData never ran, so nothing was registered.
		if (refreshReceiver != null) {
			unregisterReceiver(refreshReceiver);
		}
		super.onDestroy();
	}

	class CommentLoadTask extends AsyncTask {

		private int dragType;
		private int userComId;

		public CommentLoadTask(int dragType, int userComId) {
			this.dragType = dragType;
			this.userComId = userComId;
			// The progress dialog is posted to the UI thread, so the task can also be created off
			// it.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					showProgress();
				}
			});
		}

		@Override
		protected Object doInBackground(Object... params) {
			// execute receives a String array, which arrives here as the varargs array itself, so
			// the cast holds.
			return fetchComments((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected String fetchComments(String... params) {
			String json = null;
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("conId", conId);
				// userComId is the cursor chosen by the caller, and dragType tells the server
				// which side of it to read.
				jsonObject.put("userComId", userComId);
				jsonObject.put("dragType", dragType);
				json = HttpHelper.post(jsonObject.toString(), params[0], "usercomment");
			} catch (JSONException e) {
			}
			return json;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			if (result == null) {
				handler.sendEmptyMessage(0);
			} else {
				// This fixed message is shown to the user as it is; the load just ends the
				// refresh.
				if ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
					ToastUtil.showToast(ContentCommentActivity.this.getApplicationContext(), result);
					handler.sendEmptyMessage(0);
				} else {
					com.httpkit.core.util.LogUtils.d(result + "-----LOG---reco");

					try {
						// An empty array means no more comments (message 1). A reply that is not
						// an array only prints the exception and is still passed to the parser.
						if (new JSONArray(result).length() == 0) {
							handler.sendEmptyMessage(1);
							return;
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					List newComments = JsonParser.parseComments(result);
					if (newComments == null || newComments.size() == 0) {
						handler.sendEmptyMessage(1);
					} else {
						// Prepending for type 2 keeps the newest batch at index 0, where the next
						// pull-down reads its cursor.
						if (dragType == 2) {
							comments.addAll(0, newComments);
							handler.sendEmptyMessage(2);
						} else {
							comments.addAll(newComments);
							handler.sendEmptyMessage(2);
						}
					}
				}
			}
		}
	}

}
