/*
 * Shows one post that is waiting for audit and sends the reviewer's verdict through AuditPostTask,
 * which posts a post id and a verdict to the audit endpoint. initData makes the first request.
 * After that, each verdict button sends the id of the current post, or 0 while no post is held.
 * enableButtons and disableButtons are package-private and switch all three verdict buttons
 * together.
 */
package com.obvetro.wewise.activity.add;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.activity.more.FindPictureBigActivity;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.util.ImageUtils;

/**
 * 审核: shows one post awaiting audit. Pass (1), fail (-1) or unsure (0) sends the verdict and
 * shows the next post; postId 0 only asks for the first one.
 */
public class MyAduitActivity extends BasicActivity implements View.OnClickListener {

	View auditLlView;
	TextView postContentTxt;
	ImageView fatxImg;
	/**
	 * Stays null until it is assigned; while it is null, the verdict clicks send post id 0.
	 */
	UserPost post;
	DisplayImageOptions options = ImageUtils.defaultDisplayOptions();
	private View passBtn, noPassBtn, unkownBtn;

	@Override
	protected int getLayoutId() {
		return R.layout.myaduit_layout;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		auditLlView = findViewById(R.id.audit_ll_view);
		postContentTxt = (TextView) findViewById(R.id.myaduit_postcontent_txt);
		fatxImg = (ImageView) findViewById(R.id.myaudit_fatx_img);
		passBtn = findViewById(R.id.myaduit_pass_btn);
		noPassBtn = findViewById(R.id.myaduit_nopass_btn);
		unkownBtn = findViewById(R.id.myaduit_unkown_btn);
	}

	@Override
	protected void initData() {
		audit(0, 0);
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		passBtn.setOnClickListener(this);
		noPassBtn.setOnClickListener(this);
		unkownBtn.setOnClickListener(this);
	}

	private void audit(int postId, int postAudit) {
		new AuditPostTask(this, postId, postAudit).execute("http://203.0.113.25:8080/app-service/api/UserPost_updatePostAudit.do");
	}

	void enableButtons() {
		passBtn.setEnabled(true);
		noPassBtn.setEnabled(true);
		unkownBtn.setEnabled(true);
	}

	void disableButtons() {
		passBtn.setEnabled(false);
		noPassBtn.setEnabled(false);
		unkownBtn.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.myaduit_pass_btn:
			// Example: with post 42 on screen, pass sends (42, 1); with no post yet it sends (0,
			// 1).
			audit(post == null ? 0 : post.getPostId(), 1);
			break;
		case R.id.myaduit_nopass_btn:
			audit(post == null ? 0 : post.getPostId(), -1);
			break;
		case R.id.myaduit_unkown_btn:
			audit(post == null ? 0 : post.getPostId(), 0);
			break;
		case R.id.myaudit_fatx_img:
			String url = post.getPostImage();
			Intent intent = new Intent(this, FindPictureBigActivity.class);
			intent.putExtra("url", url.contains("http://") ? url
					: "http://203.0.113.10:8080/app-service/resource/img/" + url);
			startActivity(intent);
			break;
		}
	}
}
