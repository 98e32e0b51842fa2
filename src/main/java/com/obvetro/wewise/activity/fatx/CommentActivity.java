/*
 * Lets the user write a comment on a post and send it. A tap on the send control first requires a
 * nickname, then checks the text length, URL-encodes the text and hands it to SendCommentTask,
 * which posts a JSON body off the main thread and handles the reply on the UI thread. Unsent text
 * is kept under the "fatxcomment_draft" preference key: initViews restores it and a successful
 * post removes it. The target post comes from the "postId" intent extra, which defaults to 0.
 */
package com.obvetro.wewise.activity.fatx;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obvetro.wewise.util.Logger;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.activity.more.MoreUserInfoActivity;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布吐槽或评论的页面
 */
public class CommentActivity extends BasicActivity implements
		View.OnClickListener {

	private EditText contentEdit;	
	private View rootView;
	private Animation textAnimation;
	
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.fatx_top:
			// With no nickname the user is sent to the user info screen instead of posting, and
			// this activity is first registered with the application's activity list.
			if(AppConfig.nickname == null||"".equals(AppConfig.nickname)){
				ToastUtil.show(this, "亲……先添加昵称吧");
				Intent intent = new Intent(this,MoreUserInfoActivity.class);
				intent.putExtra("title", "个人信息");
				startActivity(intent);
				MyApplication.getInstance().addActivity(this);
			}else{
				String content = contentEdit.getText().toString();
				// This check runs before trimming, so whitespace-only text passes it but then
				// gives a GBK byte length of 0 below and is rejected as too short.
				if (content.equals("")) {		
					contentEdit.startAnimation(textAnimation);
					ToastUtil.show(this, "不能为空");
				} else {
					try {						
						// Length is counted in GBK bytes of the trimmed text, where a Chinese
						// character takes two bytes and an ASCII character one. For example, two
						// Chinese characters give 4 bytes and pass, while "ok" gives 2 bytes and
						// fails. The accepted range is 4 to 300 bytes inclusive.
						int len = content.trim().getBytes("gbk").length;
						if (len < 4){
	                        ToastUtil.show(this, "输入的字数太少");
	                        contentEdit.startAnimation(textAnimation);
	                    } else if(len > 300){
	                        ToastUtil.show(this, "输入的字数超过限制");
	                        contentEdit.startAnimation(textAnimation);
	                    } else {
	                    	//显示加载进度
	                    	if(progressHelper != null)
	                    		progressHelper.show();
	                    	// The trimmed text is URL-encoded as UTF-8 before it goes into the
	                    	// JSON body, so the server receives percent-encoded content.
	                    	content = URLEncoder.encode(content.trim(), "utf-8");
							new SendCommentTask(content,AppConfig.userId,getIntent().getIntExtra("postId", 0)).execute("http://203.0.113.10:8080/wewise-service/api/PostComment_addPostComment.do");	                        
	                    }
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		case R.id.back:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The background is chosen on every resume, so a night-mode change made on another screen
		// takes effect on return; nightMode is inherited from BasicActivity.
		if(nightMode)
			rootView.setBackgroundColor(0xFF323232);
		else
			rootView.setBackgroundResource(R.drawable.bg);
	}
	
	@Override
	public void onBackPressed() {
		
		finishWithDraftCheck(this, contentEdit, "fatxcomment_draft");
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sendcomment_layout;
	}

	@Override
	protected void initViews() {
		rootView = getRootView();
		textAnimation = AnimationUtils.loadAnimation(this, R.anim.text_animation);
		((TextView) findViewById(R.id.fatx_top)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		// 具体输入的内容
		contentEdit = (EditText) findViewById(R.id.sendcomment_content_et);
		// Restores a saved draft, or an empty string when none is stored.
		contentEdit.setText(AppConfig.prefs.getString("fatxcomment_draft", ""));
		((TextView) findViewById(R.id.fatxtitle)).setText("");
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {

	}
	/**
	 * doInBackground posts on a worker thread and onPostExecute handles the reply on the UI
	 * thread. The content and ids are captured when the task is created, and the content is
	 * already URL-encoded.
	 */
	class SendCommentTask extends AsyncTask<String, Object, String>{
		private String content;
		private int userId;
		private int postId;
		public SendCommentTask(String content,int userId,int postId) {
			this.content = content;
			this.userId = userId;
			this.postId = postId;
		}
		@Override
		protected String doInBackground(String... params) {
			return postComment(params);
		}
		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}
		protected String postComment(String... url) {

			String data = null;
			JSONObject object = new JSONObject();
			try {
				object.put("userId", userId);
				object.put("content", content);
				object.put("postId", postId);
				// A JSONException skips the request and leaves data null, which handleResult
				// treats the same way as a network failure.
				data = HttpHelper.post(object.toString(), url[0], "userpost");
			} catch (JSONException e) {
			}
			return data;
		}
		protected void handleResult(String result) {
			super.onPostExecute(result);
			hideProgress();//关闭加载进度
			Logger.logDebug(result+"刷新的");
			// A null reply or the helper's network-error text shows the error toast and keeps the
			// screen and draft unchanged; any other reply is parsed as JSON.
			if(result==null){
				ToastUtil.show(getApplicationContext(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
			}else if("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)){
				ToastUtil.show(getApplicationContext(), result);
			}else{
				hideProgress();
				try {
					JSONObject json = new JSONObject(result);
					// If the permission check rejects the reply, the method returns without the
					// success toast and without clearing the draft.
					if (!JsonParser.checkPermission(CommentActivity.this, json)) return;
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtil.show(getApplicationContext(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
					return;
				}
				ToastUtil.show(getApplicationContext(), "评论成功");
				// Only on success is the draft removed and the editor emptied; result code 3 is
				// then set before finishing, so the caller can tell that a comment was added.
				AppConfig.prefs.edit().remove("fatxcomment_draft").commit();
				contentEdit.setText("");
				setResult(3);
				finish();
			}
		}
	}
}
