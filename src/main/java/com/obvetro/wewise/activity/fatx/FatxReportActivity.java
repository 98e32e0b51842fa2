/*
 * Collects a report against the post passed in the "post" extra. The user picks a reason in one of
 * two radio groups, types free text, or both, and the send control packs these into a PageInfo for
 * ShareBaseAdapter.sendReport. onResume recomputes the night-mode colours into shared AppConfig
 * fields and applies them to the title bar, containers and labels. It paints views that
 * initReportViews looks up, so it relies on initViews having run first.
 */
package com.obvetro.wewise.activity.fatx;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.fatx.ShareBaseAdapter;
import com.obvetro.wewise.model.PageInfo;
import com.obvetro.wewise.model.UserPost;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 举报吐槽的界面
 *
 */
public class FatxReportActivity extends BasicActivity implements
		View.OnClickListener {
	/**
	 * Null when the extra is missing; send then does only the empty check and makes no request.
	 */
	private UserPost post;
	
	private View rootView;
	
	private TextView addReportText;
	private TextView reportText;
	private RelativeLayout titleLayout;
	private LinearLayout reportLayout;
	private ScrollView reportScroll;
	private LinearLayout scrollContentLayout;
	/**
	 * Both start empty, so the empty check works even before any selection or typing.
	 */
	private String selectedReason = "", otherReason = "";

	private EditText otherEdit;

	// 左边选中的ＩＤ
	int checkedRadioId = -1;
	
	
	private void initReportViews() {
		titleLayout=(RelativeLayout) findViewById(R.id.layout_title_ll);
		reportLayout=(LinearLayout) findViewById(R.id.ll_report);
		reportScroll=(ScrollView) findViewById(R.id.sv_report);
		scrollContentLayout=(LinearLayout) findViewById(R.id.ll_reportInScrollView);
		// 加入回退
		View backBtn = findViewById(R.id.back);
		backBtn.setOnClickListener(this);
		addReportText=(TextView) findViewById(R.id.report_add_tv_txt);
		reportText=(TextView) findViewById(R.id.report_tv_txt);
		// 加入发送
		View sendReport = findViewById(R.id.send_txt);
		sendReport.setOnClickListener(this);
		// 标题栏
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("举报");
		// 左边选择
		RadioGroup leftRadioGroup = (RadioGroup) findViewById(R.id.rgleft);
		// 文本
		otherEdit = (EditText) findViewById(R.id.report_other_edtxt);
		// 右边选择
		RadioGroup rightGroup = (RadioGroup) findViewById(R.id.rgright);

		leftRadioGroup.setOnCheckedChangeListener(new ReportOptionListener(this));
		rightGroup.setOnCheckedChangeListener(new ReportOptionSelectListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		// Night mode forces a translucent black title bar; otherwise the colour stored under
		// "whole_bg" is used, with 0xFFFF7200 as the default.
		AppConfig.titleBgColor = nightMode ? 0x44000000 : AppConfig.prefs.getInt("whole_bg", 0xFFFF7200);
		// 夜间模式下为颜色值，否则为背景资源ID
		AppConfig.contentBg = nightMode ? 0xFF323232 : R.drawable.bg;
		AppConfig.textColor = nightMode ? 0x99FFFFFF : 0x99000000;
		titleLayout.setBackgroundColor(AppConfig.titleBgColor);
		// contentBg holds a drawable id in day mode and a colour in night mode, so each case must
		// use the matching setter.
		if(!nightMode){
			reportLayout.setBackgroundResource(AppConfig.contentBg);
			reportScroll.setBackgroundResource(AppConfig.contentBg);
			scrollContentLayout.setBackgroundResource(AppConfig.contentBg);
		}else{
			reportLayout.setBackgroundColor(AppConfig.contentBg);
			reportScroll.setBackgroundColor(AppConfig.contentBg);
			scrollContentLayout.setBackgroundColor(AppConfig.contentBg);
		}
		reportText.setTextColor(AppConfig.textColor);
		addReportText.setTextColor(AppConfig.textColor);
	}


	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.send_txt:
			// 发送消息到服务器
			// 返回选中ＩＤ
			if (checkedRadioId != -1)
				selectedReason = ((RadioButton) findViewById(checkedRadioId))
						.getText().toString();
			/** 文本中的内容 **/
			otherReason = otherEdit.getText().toString().trim();
			// The report is rejected only when both are empty; either a selected reason or typed
			// text is enough.
			if (selectedReason.equals("") && otherReason.equals("")) {
				showToast("不能为空");
				return;
			}

			if(post!=null)
			{
				try {
					// Both strings are URL-encoded as UTF-8 before packing; on failure they are
					// sent as they are.
					selectedReason=URLEncoder.encode(selectedReason,"utf-8");
					otherReason=URLEncoder.encode(otherReason,"utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// PageInfo fields carry report data: description holds the free text, title the
				// chosen reason, totalCount the reported post id, pageNo the current user id and
				// pageSize the author's user id.
				PageInfo info=new PageInfo();
				info.setDescription(otherReason);
				info.setTitle(selectedReason);
				info.setTotalCount(post.getPostId());
				info.setPageNo(AppConfig.userId);
				info.setPageSize(post.getUserInfo().getUserId());
				ShareBaseAdapter.sendReport(this, info,otherEdit);
				// Returns once the report is handed off; this method does not finish the screen.
				return;
			}

			// Reached only when post is null, so nothing is sent.
			break;
		case R.id.back:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fatxreport_layout;
	}

	@Override
	protected void initViews() {
		rootView=getRootView();
		Intent intent = getIntent();
		post = (UserPost) intent.getSerializableExtra("post");
		initReportViews();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {

	}

}
