/*
 * Shows the posts of one topic category, or the elite list when the "isElitePost" extra is true,
 * with pull-to-refresh header and footer listeners. onCreate copies the intent extras into the
 * static categoryId and isElitePost fields and then picks the request endpoint. Every onStart runs
 * LoadPostsTask, which posts the category, user, post id and drag type as JSON. On the UI thread
 * it sorts the parsed posts and installs a new ContentListAdapter. refreshHandler gets message 0
 * after each load, whether the load returned posts, nothing or an error.
 */
package com.obvetro.wewise.activity.fatx;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetro.wewise.util.Logger;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.view.PullToRefreshView;
import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 吐槽区内容页的列表界面
 */
public abstract class FatxContentActivity extends BasicActivity implements
		View.OnClickListener {
	/*
	 * 话题的ID
	 */
	public static int categoryId = 0;

	/** 最外层的layout */
	private RelativeLayout fatxLayout;
	private View contentView;
	/** 下拉刷新 */
	PullToRefreshView pullRefreshView;
	/** 标题 */
	private String title;
	/** 吐槽区条目列表 */
	private ListView listView;
	/** 话题条目集合 */
	List postList;

	private FatxListAdapter adapter;

	/**
	 * Chosen in onCreate from isElitePost. This happens only after initContentViews has read the
	 * extra, so the static flag does not carry the value left by an earlier screen.
	 */
	String requestUrl;
	/**
	 * Static, so other screens such as FatxShowCommentActivity read it; initContentViews
	 * overwrites it from the intent each time.
	 */
	public static boolean isElitePost = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contentView = getRootView();
		setContentView(contentView);
		// Must run before the endpoint choice below, because it is the call that sets isElitePost
		// and categoryId from the intent.
		initContentViews();
		if (!isElitePost) {
			requestUrl = "http://203.0.113.10:8080/wewise-service/api/PostComment_getAllPostCommentObj.do";
		} else {
			requestUrl = "http://203.0.113.10:8080/wewise-service/api/PostComment_getAllElitePost.do";
		}
		fatxLayout = (RelativeLayout) findViewById(R.id.fatx_ll);
		applyButtonLayout();
		
		
	}

	private void applyButtonLayout() 
	{
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);
	}
	

	@Override
	protected void onStart() 
	{
		super.onStart();
		// Loading starts in onStart, so the list is reloaded each time the screen becomes visible
		// again, including on return from child screens. The request uses post id 0 and drag type
		// 2.
		new LoadPostsTask(categoryId, AppConfig.userId, 0, 2).execute(requestUrl);
	}
	

	private void initContentViews() {
		title = getIntent().getStringExtra("title");
		// A missing extra gives -1, which is then sent in the request as the string "-1".
		categoryId=getIntent().getIntExtra("categoryId", -1);
		isElitePost = getIntent().getBooleanExtra("isElitePost", false);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);

		((TextView) findViewById(R.id.fatxtitle)).setText(title);
		pullRefreshView = (PullToRefreshView) findViewById(R.id.fatx_footerview);
		BasicActivity.setupPullToRefresh(pullRefreshView);
		listView = (ListView) findViewById(R.id.fatx_listview);
		//如果是精品，将置顶按钮隐藏
		ImageButton sendButton = (ImageButton) findViewById(R.id.fatx_top);
		sendButton.setOnClickListener(this);
		// Elite lists hide the send button; onClick also checks the flag, so the button does
		// nothing in that mode.
		if (isElitePost==true) {
			sendButton.setVisibility(View.GONE);
		}
		bindRefreshListeners();

	}

	private void bindRefreshListeners() {
		pullRefreshView
				.setOnHeaderRefreshListener(new ContentRefreshListener(this));
		pullRefreshView
				.setOnFooterRefreshListener(new PostLoadMoreListener(this));
	}

	/**
	 * Created with this instance when the activity is built, and sent message 0 after every load
	 * attempt.
	 */
	private Handler refreshHandler = new ContentRefreshHandler(this);


	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.fatx_top:
				if (!FatxContentActivity.isElitePost) {
					// Opens the new-post screen through an implicit action string rather than a
					// class reference.
					intent = new Intent("com.obvetro.wewise.UserFatxLastActivity");
					intent.putExtra("title", getIntent().getStringExtra("title"));
					MyApplication.getInstance().addActivity(this);
					startActivity(intent);
				}
			break;
		case R.id.back:
			onBackPressed();
			break;
		}

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("LOG", "Result" + requestCode+resultCode + "result");

		UserPost post = (UserPost) data.getSerializableExtra("data");
		int position = data.getIntExtra("position", -1);
		// A position of -1 (extra missing) leaves the list alone; otherwise the returned post
		// replaces the entry at that index in postList.
		if (position != -1) {
			postList.set(position, post);
			Log.d("LOG", postList.get(position).toString() + "-----return ");
			adapter = new ContentItemAdapter(this, postList,
					FatxContentActivity.this, title, contentView);
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 加载分页
	 */
	class LoadPostsTask extends AsyncTask<String, Object, String> {
		private int categoryId;
		private int userId;
		private int dragType;
		private int postId;

		public LoadPostsTask(int categoryId, int userId, int postId,
				int dragType) {
			this.categoryId = categoryId;
			this.userId = userId;
			this.postId = postId;
			this.dragType = dragType;
		}

		@Override
		protected String doInBackground(String... params) {
			return requestPosts(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showPosts(result);
		}

		/**
		 * categoryId is sent as a string, while userId, dragType and postId are sent as numbers.
		 */
		protected String requestPosts(String... url) {

			String data = null;

			JSONObject object = new JSONObject();
			try {
				object.put("categoryId", categoryId + "");
				object.put("userId", userId);
				object.put("dragType", dragType);
				object.put("postId", postId);
				data = HttpHelper.post(object.toString(), url[0], "userpost");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return data;
		}

		protected void showPosts(String result) {
			super.onPostExecute(result);
			// A null reply and the network-error text both notify refreshHandler and leave the
			// current list and adapter unchanged.
			if(result==null){
				ToastUtil.show(FatxContentActivity.this, "没有数据");
				refreshHandler.sendEmptyMessage(0);
			}else if("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)){
				ToastUtil.show(FatxContentActivity.this, result);
				refreshHandler.sendEmptyMessage(0);
			}else{
				Logger.logDebug(result + "----fatie---");
				List<UserPost> userPosts = new ArrayList<UserPost>();
				userPosts = JsonParser.parsePosts(result);
				// An empty parse result also keeps the previous list on screen and only shows a
				// toast.
				if(userPosts.size()==0){
					refreshHandler.sendEmptyMessage(0);
					ToastUtil.show(getApplicationContext(), "没有加载到内容");
				}else{
					postList = userPosts;
					// Posts are sorted with DescendingPostIdComparator before display, so the
					// shown order comes from the comparator and not from the server's order.
					Collections.sort(postList, new DescendingPostIdComparator(this));
					// Each successful load replaces the adapter; postList now refers to the parsed
					// list, which onActivityResult later edits by position.
					adapter = new ContentListAdapter(this, postList, FatxContentActivity.this,title, contentView);

					listView.setAdapter(adapter);
					refreshHandler.sendEmptyMessage(0);
				}
				
			}
		}
	}

}
