/*
 * Lets the user write and submit a comment on one content item. Pressing send first checks the
 * network, a 30-second throttle, an empty field, a nickname and the text's GBK byte length. It
 * then posts the URL-encoded text through CommentPostTask. On success the field is cleared, the
 * send time is recorded, result code 1 is set and the screen closes. Unsent text is kept in
 * preferences under "contentcomment_draft" and restored when the screen opens again.
 */
package com.obvetro.wewise.activity.comment;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailContentCommentLastActivity extends BasicActivity implements View.OnClickListener {
	private EditText contentEdit;

	private RelativeLayout titleLayout;

	/**
	 * Starts at 0, so the first send is never throttled. It is only set after a successful post.
	 */
	private long lastSendTime;

	private int conId;

	private long currentTime;

	private void bindViews() {
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title_ll);
		// Writes the global theme colour; in night mode it is a translucent black.
		AppConfig.themeColor = nightMode ? 0x44000000 : AppConfig.prefs.getInt("whole_bg",
				0xFFFF7200);
		titleLayout.setBackgroundColor(AppConfig.themeColor);

		ImageButton backImageBtn = (ImageButton) findViewById(R.id.back);
		backImageBtn.setOnClickListener(this);
		TextView topTxtView = (TextView) findViewById(R.id.contentcomment_title);
		String title = getIntent().getStringExtra("title");
		topTxtView.setText(title);

		TextView saveTxtView = (TextView) findViewById(R.id.lastactivity_send_txt);
		saveTxtView.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.lastactivity_user_comment_content);
		contentEdit.setText(AppConfig.prefs.getString(
				"contentcomment_draft", ""));
		// -1 when the caller passed no conId.
		conId = getIntent().getIntExtra("conId", -1);
	}

	/* 以下3个init为baseactivity提供 */
	@Override
	protected int getLayoutId() {
		return R.layout.detailcontentlastactivity_layout;
	}

	private View rootView;

	@Override
	protected void onResume() {
		super.onResume();
		if (nightMode) {
			rootView.setBackgroundColor(0xFF323232);
		} else {
			rootView.setBackgroundColor(0xFFFFFFFF);
		}
	}

	@Override
	protected void initViews() {
		rootView = getRootView();
		bindViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {

	}

	private void requestInputFocus(EditText editText) {
		editText.requestFocus();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.lastactivity_send_txt:
			// Without a network connection the tap does nothing.
			if (MyApplication.isNetworkAvailable(this)) {
				currentTime = new Date().getTime();
				// Example: a post that succeeded at t and a tap at t+12000 gives 12000 < 30000, so
				// the tap is rejected.
				if ((currentTime - lastSendTime) < 30000) {
					showToast(getString(R.string.toast_fatxspeed_str));
					return;
				}
				String content = contentEdit.getText().toString();
				// Only a completely empty field is caught here; whitespace-only text is trimmed to
				// 0 bytes and rejected by the length check below.
				if (content.equals("")) {
					new ToastUtil(
							DetailContentCommentLastActivity.this,
							getString(R.string.toast_fatxnull_str)).show();
					requestInputFocus(contentEdit);
					return;
				}
				if (!checkNicknameSet()) {
					Intent userInfoIntent = new Intent(
							DetailContentCommentLastActivity.this,
							MoreUserInfoActivity.class);
					userInfoIntent.putExtra("title", "个人信息");
					// The text is saved as a draft before leaving, so it is restored when this
					// screen reopens.
					AppConfig.prefs.edit()
							.putString("contentcomment_draft",
									content).commit();
					startActivity(userInfoIntent);
				} else {
					try {
						// In GBK, CJK characters take 2 bytes and ASCII takes 1. So "好" is 2 bytes
						// and rejected, "好的" is 4 and accepted, and 300 bytes allows about 150
						// Chinese characters.
						int length = content.trim().getBytes("gbk").length;
						if (length < 4) {
							ToastUtil.showToast(
									DetailContentCommentLastActivity.this,
									getString(R.string.toast_fatxlittle_str));
							requestInputFocus(contentEdit);
							return;
						}
						if (length > 300) {
							requestInputFocus(contentEdit);
							ToastUtil.showToast(
									DetailContentCommentLastActivity.this,
									getString(R.string.toast_fatxlarge_str));
							return;
						}
						// The trimmed text is URL-encoded as UTF-8 before it is placed in the JSON
						// body.
						String encodedContent = URLEncoder.encode(content.trim(), "utf-8");
						showProgress();
						new CommentPostTask(encodedContent, AppConfig.userId,
								conId)
								.execute(new String[] { "http://203.0.113.10:8080/wewise-service/api/UserComment_addUserComment.do" });
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finishWithDraftCheck(this, contentEdit, "contentcomment_draft");
	}

	class CommentPostTask extends AsyncTask {

		private String content = null;
		private int conId;
		private int userId;

		/**
		 * The parameter order is content, userId, conId, and the call above follows it.
		 */
		public CommentPostTask(String content, int userId, int conId) {
			this.content = content;
			this.userId = userId;
			this.conId = conId;
		}

		@Override
		protected Object doInBackground(Object... params) {
			return postComment((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((String) result);
		}

		protected String postComment(String... params) {
			String response = null;
			JSONObject postJson = new JSONObject();
			try {
				postJson.put("userComText", content);
				postJson.put("userId", userId);
				// The server key here is kConId, not conId.
				postJson.put("kConId", conId);
				response = HttpHelper.post(postJson.toString(), params[0], "usercomment");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return response;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			DetailContentCommentLastActivity.this.hideProgress();
			// On a null or error reply the field and the draft stay as they are, so the user can
			// retry.
			if (result == null || "报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
				showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
			} else {
				try {
					JSONObject json = new JSONObject(result);
					// When checkPermission fails, the method returns without clearing the field or
					// closing the screen.
					if (!JsonParser.checkPermission(DetailContentCommentLastActivity.this,
							json)) return;
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("报告主人！网络离家出走，去火星吃麻辣烫啦~~");
					return;
				}
				// The field is cleared before onBackPressed, so the draft check there is given an
				// empty field.
				DetailContentCommentLastActivity.this.contentEdit.setText("");
				showToast(DetailContentCommentLastActivity.this.getString(R.string.toast_fatxsucc_str));
				lastSendTime = new Date().getTime();
				if (progressHelper != null && progressHelper.isShowing()) {
					progressHelper.dismiss();
				}
				com.httpkit.core.util.LogUtils.d(result + "update--------");
				// Result code 1 makes the list screen reload its newest comments when it handles
				// request code 3.
				setResult(1, getIntent());
				onBackPressed();
			}
		}
	}

}
