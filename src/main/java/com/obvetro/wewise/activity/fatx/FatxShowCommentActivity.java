/*
 * Shows one post and its comments. The post from the "data" extra seeds a FatxAdapter, and on each
 * onResume, when the network is available, LoadCommentsTask fetches the post detail by post id and
 * installs a new adapter built from JsonParser.parsePostDetail. On back, the adapter's current
 * post and the original list position are returned with result code 274, through the parent
 * activity when there is one. ShareSDK is started in initViews and stopped in onDestroy.
 */
package com.obvetro.wewise.activity.fatx;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.fatx.FatxAdapter;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.view.PullToRefreshView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 有评论的话题的详细显示页
 */
public class FatxShowCommentActivity extends Activity implements
		View.OnClickListener {
	private UserPost post;

	private FatxAdapter commentAdapter;

	private ListView listView;

	private String title;

	/**
	 * Stays -1 when launched without a position, and the list screen then skips updating its
	 * entry.
	 */
	private int position=-1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.userfatx_layout);
		initViews();
	}

	private void initViews() {
		ShareSDK.initSDK(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		BasicActivity.setupPullToRefresh((PullToRefreshView) findViewById(R.id.fatx_footerview));
		((ImageButton) findViewById(R.id.fatx_top)).setOnClickListener(this);
		title = getIntent().getStringExtra("title");
		((TextView) findViewById(R.id.fatxtitle)).setText(getIntent().getStringExtra("title"));
		position=getIntent().getIntExtra("position", -1);
		listView = (ListView) findViewById(R.id.fatx_listview);
		post = (UserPost) getIntent().getSerializableExtra("data");
		// Not attached to the list here; it is still needed because onBackPressed reads the post
		// from commentAdapter even if the fetch never succeeds.
		commentAdapter = new FatxAdapter(post, this, title);
	}

	@Override
	protected void onResume() {
		// Without a network no fetch is made, and the list keeps no adapter.
		if (MyApplication.isNetworkAvailable(this)) {
			new LoadCommentsTask().execute("http://203.0.113.10:8080/wewise-service/api/PostComment_getPostCommentByPostId.do");
		}
		super.onResume();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
			case R.id.fatx_top:
				// Reads the static flag of FatxContentActivity, so this button follows whichever
				// list screen set the flag last.
				if (!FatxContentActivity.isElitePost) {
					intent = new Intent("com.obvetro.wewise.UserFatxLastActivity");
					intent.putExtra("title", title);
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
	public void onBackPressed() 
	{
		Intent intent=new Intent();
		intent.putExtra("data",commentAdapter.getPost());
		intent.putExtra("position",position);
		Log.d("LOG",commentAdapter.getPost().toString()+"onBack");
		// When the activity is hosted in a parent, the result is set on the parent so that it
		// reaches the caller.
		if(getParent()==null)
		{
			setResult(274,intent);
		}
		else
		{
			getParent().setResult(274, intent);
		}
		super.onBackPressed();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		// Only request code 16 with result 17 replaces the post. The new adapter is not attached
		// here, but onBackPressed and the next display both use it.
		case 16:
			if(resultCode==17)
			{
				//刷新数据
				post= (UserPost) data.getSerializableExtra("data");
				commentAdapter=new FatxAdapter(post, this, title);
				Log.d("LOG",post.toString()+"show");
				return;
			}
			
			break;

		default:
			break;
		}
	}
	/**
	 * 获取话题下的所有回复内容
	 */
	class LoadCommentsTask extends AsyncTask<String, Object, String> {

		@Override
		protected String doInBackground(String... params) {
			return fetchComments(params);
		}

		@Override
		protected void onPostExecute(String result) {
			showComments(result);
		}

		protected String fetchComments(String... url) {

			String data = null;
			JSONObject object = new JSONObject();
			try {
				// post comes from the intent, so the request carries that post's id and the
				// current user id.
				object.put("postId", post.getPostId());
				object.put("userId", AppConfig.userId);
				data = HttpHelper.post(object.toString(), url[0], "userpost");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return data;
		}

		protected void showComments(String result) {
			super.onPostExecute(result);
			// A null reply leaves the current adapter in place; any other text is parsed and shown
			// as a fresh adapter.
			if (result != null) {
				System.out.println("rergjerjh---------" + result);
				commentAdapter = new FatxAdapter(
						JsonParser.parsePostDetail(result),
						FatxShowCommentActivity.this, title);
				listView.setAdapter(commentAdapter);
			}
		}
	}
	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
}
