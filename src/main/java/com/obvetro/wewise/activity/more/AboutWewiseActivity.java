/*
 * Shows the about screen: the version name from the package manager, body text read from a raw
 * UTF-8 resource, and a button that follows an account on Sina Weibo through ShareSDK. initViews
 * wires the views and initializes the SDK. onResume then reapplies the day or night theme through
 * shared AppConfig fields and reloads the text each time the screen returns.
 */
package com.obvetro.wewise.activity.more;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.config.AppConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class AboutWewiseActivity extends BasicActivity implements View.OnClickListener {

	Handler handler = new FollowHandler(this);
	ProgressDialog progressDialog;

	private View rootView;
	private LinearLayout titleBar;
	private TextView contentText;
	private ImageView aboutImage;

	@Override
	protected void onResume() {
		super.onResume();
		// AppConfig.backgroundRes holds a color int in night mode but a drawable id by day, which
		// is why the next lines pick setBackgroundColor or setBackgroundResource to match. These
		// globals are rewritten on each resume, so a mode change made elsewhere shows on return.
		AppConfig.backgroundRes = nightMode ? -13487566 : R.drawable.bg;
		AppConfig.highlightColor = nightMode ? 1140850688
				: AppConfig.prefs.getInt("whole_bg",-36352);
		AppConfig.overlayColor = nightMode ? -1711276033 : -1728053248;

		if(!nightMode) rootView.setBackgroundResource(AppConfig.backgroundRes);
		else rootView.setBackgroundColor(AppConfig.backgroundRes);
		titleBar.setBackgroundColor(AppConfig.highlightColor);
		contentText.setTextColor(AppConfig.overlayColor);

		contentText.setText(readStream(getResources().openRawResource(R.raw.aboutwewise)));
	}
	
	/**
	 * Reads the stream line by line and appends a newline after each line, so a\r\nb becomes
	 * a\nb\n. Closing the reader also closes the raw resource stream; null is returned if decoding
	 * or reading fails.
	 */
	private String readStream(InputStream inputStream) {

		try {
			StringBuilder builder = new StringBuilder();
			InputStreamReader inputStreamReader = null;
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line = "";
			while ((line = reader.readLine()) != null) {

				builder.append(line + "\n");
			}
			reader.close();
			return builder.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	private void initAboutViews(){
		titleBar = (LinearLayout) findViewById(R.id.ll_titleBar);
		((ImageButton) findViewById(R.id.back)).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(getIntent()
				.getStringExtra("title"));
		((TextView) findViewById(R.id.app_version)).setText(getVersionName()); 

		contentText = (TextView) findViewById(R.id.about_content_txt);
		ImageButton sinaImgBtn = (ImageButton) findViewById(R.id.about_sinaweibo_imgBtn);
		aboutImage = (ImageView) findViewById(R.id.about_img);
		sinaImgBtn.setOnClickListener(this);
	}

	/**
	 * Returns null when the package lookup throws NameNotFoundException.
	 */
	public String getVersionName() {
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo(getPackageName(),
					0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.about_sinaweibo_imgBtn:
			// The dialog is shown before the follow call; the outcome of the call goes to
			// FollowActionListener.
			progressDialog = new ProgressDialog(AboutWewiseActivity.this);
			progressDialog.setMessage("正在关注……");
			progressDialog.show();
			// The account to follow is named by the app_name string resource.
			String fName = getResources().getString(R.string.app_name);
			Platform wb = ShareSDK.getPlatform(AboutWewiseActivity.this,
					SinaWeibo.NAME);
			wb.setPlatformActionListener(new FollowActionListener(this));
			wb.followFriend(fName);
			break;
		default:
			break;
		}

	}


	@Override
	protected int getLayoutId() {
		return R.layout.about_wewise_layout;
	}

	@Override
	protected void initViews() {
		rootView = getRootView();
		initAboutViews();
		// Initializes ShareSDK once the views exist, before any click can reach
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {

	}

}
