/*
 * Lets the user type and send feedback. The text box is prefilled from the feedback_draft
 * preference, and leaving goes through finishWithDraftCheck under the same key. Sending needs a
 * network and non-blank text; it then shows progress and runs FeedbackSubmitTask against the
 * feedback endpoint.
 */
package com.obvetro.wewise.activity.more;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

public class FeedbackActivity extends BasicActivity implements View.OnClickListener {

	private View rootView;
	private RelativeLayout titleLayout;
	private LinearLayout feedBackLayout;
	EditText feedbackEdit;

	private void initFeedbackViews(){
		feedBackLayout = (LinearLayout) findViewById(R.id.ll_feedBack);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title_ll);
		((ImageButton)findViewById(R.id.back)).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		TextView commit=(TextView) findViewById(R.id.make_save);
		commit.setText("发送");
		commit.setOnClickListener(this);
		feedbackEdit = (EditText) findViewById(R.id.make_username_edt);
		feedbackEdit.setText(AppConfig.prefs.getString("feedback_draft", ""));
		feedbackEdit.setHint(getResources().getString(R.string.feedback_hint));
	}
	
	@Override
	public void onBackPressed() {
		// Passes the same preference key that initFeedbackViews reads the draft from.
		finishWithDraftCheck(this,feedbackEdit,"feedback_draft");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is recomputed from prefs on each resume; backgroundRes is a color at night but
		// a drawable id by day, hence the branch below.
		nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		AppConfig.backgroundRes = nightMode ? -13487566
				: R.drawable.bg;
		AppConfig.highlightColor = (nightMode ? 1140850688
				: AppConfig.prefs.getInt("whole_bg", -36352));

		if(!nightMode) feedBackLayout.setBackgroundResource(AppConfig.backgroundRes);
		else feedBackLayout.setBackgroundColor(AppConfig.backgroundRes);
		titleLayout.setBackgroundColor(AppConfig.highlightColor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.make_save:
			if (MyApplication.checkNetworkWithToast(this)) {
				String fbText = feedbackEdit.getText().toString();
				// Whitespace-only input is rejected with a toast and an animation on the box;
				// valid text is sent untrimmed.
				if ("".equals(fbText.trim())) {
					ToastUtil.show(this, "不能为空");
					playAnimation(feedbackEdit);
					break;
				}
				showProgress();
				// FeedbackSubmitTask gets the activity and the raw text; the URL is its only
				// execute argument.
				new FeedbackSubmitTask(this,fbText).execute("http://203.0.113.10:8080/app-service/api/Feedback_addFeedback.do");
			}
			break;
		}

	}

	@Override
	protected int getLayoutId() {
		return R.layout.make_makeupusername_layout;
	}

	@Override
	protected void initViews() {
		rootView = getRootView();
		initFeedbackViews();
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {

	}

}
