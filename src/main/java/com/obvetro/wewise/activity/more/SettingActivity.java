/*
 * Drives the settings screen. On each resume it re-reads shared preferences to repaint the theme
 * and to refresh the login, binding and night-mode indicators. One click handler dispatches every
 * row. Toggling night mode writes the preference, repaints the screen and broadcasts so other
 * screens can follow. QZone and Sina Weibo accounts go through ShareSDK platforms whose listeners
 * are set in bindListeners; the SDK is started in initViews and stopped in onDestroy. Update
 * checks start a task and show a progress dialog.
 */
package com.obvetro.wewise.activity.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.httpkit.core.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.activity.LoginActivity;
import com.obvetro.wewise.activity.WelcomeActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;

import java.io.File;

/**
 * 设置
 */
@SuppressWarnings("deprecation")
public class SettingActivity extends BasicActivity implements OnClickListener {

	/**
	 * Shown only while the "isLogin" preference is true; see refreshStatus.
	 */
	private ImageButton logoutButton;// 退出按钮

	private LinearLayout titleBar;
	private View modeLayout;
	private TextView modeText;// 模式文字
	private ImageView modeImage;// 模式图
	private View sinaLayout;// 新浪绑定
	private TextView sinaBindText; // 新浪绑定
	private View qqLayout;// 腾讯绑定
	private TextView qqBindText;// 腾讯绑定
	private View clearCacheLayout;// 清除缓存
	private TextView clearCacheText;// 清除缓存
	private View gradeLayout;// 好评
	private TextView gradeText;// 好评
	private View welcomeLayout;// 欢迎
	private TextView welcomeText;// 欢迎
	private View aboutLayout;// 关于
	private TextView aboutText;// 关于
	private View updateLayout;// 更新
	private TextView updateText;// 更新
	private View feedbackLayout;
	private TextView feedbackText;
	/**
	 * Filled from the package's versionName just before an update check starts; it stays empty if
	 * that lookup has never succeeded.
	 */
	String currentVersion = "";
	/**
	 * Copies of the "bindsina" and "bindqq" preferences, refreshed on each resume.
	 */
	private boolean sinaBound, qqBound;

	/**
	 * Created in initViews, while sinaPlatform is only created in setPlatformListeners, so the
	 * Sina row and logout need bindListeners to have run.
	 */
	private Platform qzonePlatform;
	private Platform sinaPlatform;

	/**
	 * Outer background view that applyTheme paints together with settingContainer; it must be
	 * found before the first resume.
	 */
	View settingRoot;
	private LinearLayout settingContainer;
	private ImageView nightModeIcon;
	private ImageView clearCacheIcon;
	private ImageView bindSinaIcon;
	private ImageView bindQqIcon;
	private ImageView giveScoreIcon;

	private ImageView feedbackIcon;
	private ImageView welcomeIcon;
	private ImageView aboutIcon;
	private ImageView updateIcon;
	/**
	 * Shared by several click cases; each one overwrites it before starting an activity.
	 */
	Intent intent;
	/**
	 * Package-visible, unlike most fields, so other classes in this package can post to it.
	 */
	Handler handler = new SettingMessageHandler(SettingActivity.this);
	/**
	 * Created afresh by each update-check click, replacing any earlier dialog.
	 */
	ProgressDialog progressDialog;

	private int defaultColor = 0xFF3F3F3F;
	/**
	 * Wires the back button to onClick and shows the "title" extra passed by the launching screen.
	 */
	private void initTitleBar() {
		ImageButton leftbtn = (ImageButton) findViewById(R.id.back);
		leftbtn.setOnClickListener(this);
		TextView tv = (TextView) findViewById(R.id.title);
		tv.setText(getIntent().getStringExtra("title"));
	}

	/**
	 * Looks up every row with its icon and label and routes their clicks to onClick; the mode row
	 * and the mode image both reach the same toggle case.
	 */
	private void findViews() {
		titleBar = (LinearLayout) findViewById(R.id.ll_titleBar);
		logoutButton = (ImageButton) findViewById(R.id.more_setting_backLogin_imgbtn);// 退出按钮
		settingContainer = (LinearLayout) findViewById(R.id.ll_setting);

		nightModeIcon = (ImageView) findViewById(R.id.iv_nightMode);
		clearCacheIcon = (ImageView) findViewById(R.id.iv_clearCache);
		bindSinaIcon = (ImageView) findViewById(R.id.iv_bindSina);
		bindQqIcon = (ImageView) findViewById(R.id.iv_bindQQ);
		giveScoreIcon = (ImageView) findViewById(R.id.iv_giveScore);
		welcomeIcon = (ImageView) findViewById(R.id.iv_welcome);
		aboutIcon = (ImageView) findViewById(R.id.iv_aboutUs);
		updateIcon = (ImageView) findViewById(R.id.iv_update);
		feedbackIcon = (ImageView) findViewById(R.id.iv_feedBack);

		modeText = (TextView) findViewById(R.id.mode_txt);
		clearCacheText = (TextView) findViewById(R.id.tv_clearCache);
		sinaBindText = (TextView) findViewById(R.id.more_setting_sina_txt);
		qqBindText = (TextView) findViewById(R.id.more_setting_qq_txt);
		gradeText = (TextView) findViewById(R.id.grade_txt);
		welcomeText = (TextView) findViewById(R.id.welcome_txt);
		aboutText = (TextView) findViewById(R.id.about_txt);
		updateText = (TextView) findViewById(R.id.update_txt);
		feedbackText = (TextView) findViewById(R.id.feedback_txt);

		modeImage = (ImageView) findViewById(R.id.more_setting_mode_img);
		modeImage.setOnClickListener(this);
		modeLayout = findViewById(R.id.more_setting_mode_ll);
		clearCacheLayout = findViewById(R.id.ll_clearCache);
		sinaLayout = findViewById(R.id.more_setting_sina_ll);
		qqLayout = findViewById(R.id.more_setting_qq_ll);
		gradeLayout = findViewById(R.id.more_setting_grade_ll);
		welcomeLayout = findViewById(R.id.more_setting_welcome_ll);
		aboutLayout = findViewById(R.id.more_setting_about_ll);
		updateLayout = findViewById(R.id.more_setting_update_ll);
		feedbackLayout = findViewById(R.id.more_feedback_txt);
		feedbackLayout.setOnClickListener(this);

		bindClickListener(logoutButton);
		bindClickListener(modeLayout);
		bindClickListener(qqLayout);
		bindClickListener(sinaLayout);
		bindClickListener(updateLayout);
		bindClickListener(gradeLayout);
		bindClickListener(welcomeLayout);
		bindClickListener(aboutLayout);
		bindClickListener(updateLayout);
		bindClickListener(clearCacheLayout);
	}

	private void bindClickListener(View view) {
		view.setOnClickListener(this);
	}

	/**
	 * Runs on every return to the screen, so preference changes made elsewhere, such as logging in
	 * or binding an account, appear here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		applyTheme();
		refreshStatus();
	}

	/**
	 * 动态设置主题
	 */
	public void applyTheme() {
		// Reads the night-mode preference into the inherited nightMode flag and derives every
		// theme color into AppConfig static fields, which outlive this activity. By day the window
		// color and icon tint come from the "whole_bg" preference, defaulting to 0xFFFF7200.
		nightMode = AppConfig.prefs.getBoolean("isNightMode",
				false);
		AppConfig.windowBg = !nightMode ? AppConfig.prefs.getInt(
				"whole_bg", 0xFFFF7200) : 0x44000000;
		// bgResource holds a drawable resource id by day but a raw ARGB color by night. That is
		// why the branch below picks setBackgroundResource or setBackgroundColor; swapping them
		// would misread the value.
		AppConfig.bgResource = !nightMode ? R.drawable.bg : 0xFF323232;
		AppConfig.cardColor = !nightMode ? 0xFFFFFFFF : 0x99000000;
		AppConfig.textColor = nightMode ? 0x99FFFFFF : 0x99000000;

		AppConfig.iconTint = !nightMode ? AppConfig.prefs.getInt(
				"whole_bg", 0xFFFF7200) : 0xFFFFFFFF;
		titleBar.setBackgroundColor(AppConfig.windowBg);

		if (!nightMode) {
			settingRoot.setBackgroundResource(AppConfig.bgResource);
			settingContainer.setBackgroundResource(AppConfig.bgResource);
		} else {
			settingRoot.setBackgroundColor(AppConfig.bgResource);
			settingContainer.setBackgroundColor(AppConfig.bgResource);
		}

		// One drawable with a 10 px corner radius is shared by all nine rows, so any later change
		// to gd shows on every row at once.
		GradientDrawable gd = new GradientDrawable();
		gd.setCornerRadius(10);
		gd.setColor(AppConfig.cardColor);
		
		modeLayout.setBackgroundDrawable(gd);
		clearCacheLayout.setBackgroundDrawable(gd);
		sinaLayout.setBackgroundDrawable(gd);
		qqLayout.setBackgroundDrawable(gd);
		gradeLayout.setBackgroundDrawable(gd);
		welcomeLayout.setBackgroundDrawable(gd);
		aboutLayout.setBackgroundDrawable(gd);
		updateLayout.setBackgroundDrawable(gd);
		feedbackLayout.setBackgroundDrawable(gd);
		
		modeText.setTextColor(AppConfig.textColor);
		clearCacheText.setTextColor(AppConfig.textColor);
		sinaBindText.setTextColor(AppConfig.textColor);
		qqBindText.setTextColor(AppConfig.textColor);
		gradeText.setTextColor(AppConfig.textColor);
		welcomeText.setTextColor(AppConfig.textColor);
		aboutText.setTextColor(AppConfig.textColor);
		updateText.setTextColor(AppConfig.textColor);
		feedbackText.setTextColor(AppConfig.textColor);
		
		// Every icon gets the same tint: the preferred theme color by day, white by night.
		BitmapDrawable nightModeIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.setting_mode,
				AppConfig.iconTint);
		BitmapDrawable clearCacheIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.clear_cache,
				AppConfig.iconTint);
		BitmapDrawable bindSinaIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.setting_sina,
				AppConfig.iconTint);
		BitmapDrawable bindQQIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.setting_qq, AppConfig.iconTint);
		BitmapDrawable giveScoreIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.setting_grade,
				AppConfig.iconTint);

		BitmapDrawable welcomeIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.setting_welcome,
				AppConfig.iconTint);
		BitmapDrawable aboutIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.setting_about,
				AppConfig.iconTint);
		BitmapDrawable updateIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.setting_update,
				AppConfig.iconTint);
		BitmapDrawable feedBackIconDrawable = ImageUtils.tintDrawable(
				SettingActivity.this, R.drawable.feedback,
				AppConfig.iconTint);

		nightModeIcon.setBackgroundDrawable(nightModeIconDrawable);
		clearCacheIcon.setBackgroundDrawable(clearCacheIconDrawable);
		bindSinaIcon.setBackgroundDrawable(bindSinaIconDrawable);
		bindQqIcon.setBackgroundDrawable(bindQQIconDrawable);
		giveScoreIcon.setBackgroundDrawable(giveScoreIconDrawable);

		welcomeIcon.setBackgroundDrawable(welcomeIconDrawable);
		aboutIcon.setBackgroundDrawable(aboutIconDrawable);
		updateIcon.setBackgroundDrawable(updateIconDrawable);
		feedbackIcon.setBackgroundDrawable(feedBackIconDrawable);
	}

	/**
	 * refresh the status of views
	 */
	final void refreshStatus() {
		// Each indicator comes from preferences alone. The logout button hides when not logged in,
		// each binding label picks its bound or unbound string, and the mode switch shows
		// setting_mode_no while night mode is on.
		if (AppConfig.prefs.getBoolean("isLogin", false)) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			logoutButton.setVisibility(View.GONE);
		}
		qqBound = AppConfig.prefs.getBoolean("bindqq", false);
		if (qqBound)
			qqBindText.setText(getResources().getString(
					R.string.setting_qqbind));
		else
			qqBindText.setText(getResources().getString(
					R.string.setting_qqunbind));
		sinaBound = AppConfig.prefs
				.getBoolean("bindsina", false);
		if (sinaBound)
			sinaBindText.setText(getResources().getString(
					R.string.setting_sinabind));
		else
			sinaBindText.setText(getResources().getString(
					R.string.setting_sinaunbind));

		if (AppConfig.prefs.getBoolean("isNightMode", false)) {
			modeImage.setImageResource(R.drawable.setting_mode_no);
		} else
			modeImage.setImageResource(R.drawable.setting_mode_off);
	}

	/**
	 * Posts the QQ binding request to the user-account endpoint through a task that holds this
	 * activity; the Sina variant below uses the same endpoint.
	 */
	final void startQqBind() {
		new QqBindTask(this).execute("http://203.0.113.25:8080/wewise-service/api/UserAccount_userAccount.do");
	}

	final void startSinaBind() {
		new SinaBindTask(this).execute("http://203.0.113.25:8080/wewise-service/api/UserAccount_userAccount.do");
	}

	/**
	 * Dispatches on the clicked view's id; ids without a case fall to default and are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;

		// The feedback row is found by the id more_feedback_txt, which is why that id is matched
		// here.
		case R.id.more_feedback_txt:
			intent = new Intent(this, FeedbackActivity.class);
			intent.putExtra("title", getString(R.string.more_feedback));
			startActivity(intent);
			break;

		case R.id.more_setting_mode_ll:
		case R.id.more_setting_mode_img:
			// Logs an int "night" preference, -1 when absent; the toggle itself uses the boolean
			// "isNightMode".
			LogUtils.d(AppConfig.prefs.getInt("night", -1) + "");
			// Reads the current state and shows the image for the state it is about to become. If
			// night mode is on, the off image is shown and the flag flips to false.
			AppConfig.nightModeEnabled = AppConfig.prefs.getBoolean(
					"isNightMode", false);
			if (AppConfig.nightModeEnabled)
				modeImage.setImageResource(R.drawable.setting_mode_off);
			else
				modeImage.setImageResource(R.drawable.setting_mode_no);
			AppConfig.nightModeEnabled = !AppConfig.nightModeEnabled;
			// The commit must land before applyTheme, which re-reads "isNightMode" from
			// preferences rather than using the flag.
			AppConfig.prefs.edit()
					.putBoolean("isNightMode", AppConfig.nightModeEnabled)
					.commit();
			applyTheme();
			// 发送广播更改背景
			Intent broadcast = new Intent("Main_MyFragemntThird.sample.ACTION");
			
			sendBroadcast(broadcast);
			broadcast = new Intent(
					"com.obvetro.wewise.fragment.Main_MyFragemntSecond.NightReceiver");
			sendBroadcast(broadcast);
			break;
		case R.id.ll_clearCache:
			// Empties the app's cache directory and the image loader's disk cache directory. The
			// directories themselves are kept, and only directories that exist are touched.
			String path_memoryCache = this.getCacheDir().getAbsolutePath();
			ImageLoader imageLoader = ImageLoader.getInstance();
			String path_sdCache = imageLoader.getDiskCache()
					.getDirectory().getAbsolutePath();

			Log.i("tester", "path_memoryCache :" + path_memoryCache + "，"
					+ "path_sdCache :" + path_sdCache);
			String paths[] = { path_memoryCache, path_sdCache };
			for (int i = 0; i < paths.length; i++) {
				File directory = new File(paths[i]);
				if (directory.exists()) {
					String[] children = directory.list();
					// deleteQuietly removes files and whole subtrees without throwing, so the
					// success toast shows even if some entries were not deleted.
					for (int j = 0; j < children.length; j++)
						org.apache.commons.io.FileUtils.deleteQuietly(new File(directory, children[j]));
				}
			}
			Toast.makeText(this, "缓存清除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.more_setting_sina_ll:
			// Progress goes up before the platform call; the outcome arrives through the
			// SinaLoginListener set in setPlatformListeners. The account followed is named by the
			// app_name string.
			showProgress();
			sinaPlatform.followFriend(getString(R.string.app_name));

			break;
		case R.id.more_setting_qq_ll:
			showProgress();
			// The QZone authorization result reports back through QqLoginListener.
			qzonePlatform.authorize();

			break;
		case R.id.more_setting_grade_ll:
			// The market URI needs an app-store handler; when none is installed startActivity
			// throws and the catch shows a hint instead.
			try {

				Uri uri = Uri.parse("market://details?id=" + getPackageName());

				intent = new Intent(Intent.ACTION_VIEW, uri);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(this, "安装应用商店后才可以好评哦", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.more_setting_welcome_ll:
			// 欢迎
			intent = new Intent(this, WelcomeActivity.class);
			// The welcome screen gets "back" set to true, and this activity is registered with
			// MyApplication before leaving.
			intent.putExtra("back", true);
			MyApplication.getInstance().addActivity(this);
			startActivity(intent);
			break;
		case R.id.more_setting_about_ll:
			// Started by action string rather than by class, so it needs a manifest entry
			// declaring this action.
			intent = new Intent("com.obvetro.wewise.activity.more.AboutWewiseActivity");
			intent.putExtra("title", getResources().getString(
					R.string.setting_aboutwewise));
			startActivity(intent);
			MyApplication.getInstance().addActivity(this);
			break;
		case R.id.more_setting_update_ll:
			// Without a network the click does nothing and shows no message.
			if (MyApplication.isNetworkAvailable(this)) {
				PackageManager manager = getPackageManager();
				try {
					// currentVersion is set before the check task starts; on NameNotFoundException
					// it keeps its previous value.
					PackageInfo info = manager.getPackageInfo(
							getPackageName(), 0);
					currentVersion = info.versionName;
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				new UpdateCheckTask(SettingActivity.this).execute("http://203.0.113.25:8080/wewise-service/api/Client_queryClientUpdate.do");
				progressDialog = new ProgressDialog(SettingActivity.this);
				progressDialog.setMessage("正在检测更新");
				progressDialog.show();
			}
			break;
		case R.id.more_setting_backLogin_imgbtn:
			// 注销登录
			AppConfig.prefs.edit().remove("isLogin").commit();
			sinaPlatform.removeAccount();
			qzonePlatform.removeAccount();
			startActivity(new Intent(this, LoginActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with initSDK in initViews.
		ShareSDK.stopSDK(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.more_settingactivity_layout;
	}

	@Override
	protected void initViews() {
		// settingRoot and the views from findViews must exist before applyTheme runs in onResume.
		settingRoot = findViewById(R.id.setting_ll);
		initTitleBar();
		findViews();
		// The SDK is started before getPlatform asks it for the QZone platform.
		ShareSDK.initSDK(SettingActivity.this);
		qzonePlatform = ShareSDK.getPlatform(SettingActivity.this,
				QZone.NAME);
	}


	@Override
	protected void initData() {
		
	}
	
	@Override
	protected void bindListeners() {
		setPlatformListeners();
	}

	/**
	 * Dereferences qzonePlatform, so initViews must have run first.
	 */
	private void setPlatformListeners() {
		// Set to QZone platform listeners
		qzonePlatform.setPlatformActionListener(new QqLoginListener(
				SettingActivity.this));

		// The Sina platform is first obtained here, not in initViews.
		sinaPlatform = ShareSDK.getPlatform(SettingActivity.this,
				SinaWeibo.NAME);
		sinaPlatform.setPlatformActionListener(new SinaLoginListener(
				SettingActivity.this));
	}
}
