/*
 * Runs the app's main tabbed screen. It registers three fragment tabs and, on every resume,
 * recolors the background, title bar and tab strip from the night-mode flag and the stored
 * "whole_bg" color. Title-bar clicks do not open anything directly: they record the anchor view
 * and post message 17 or 18 to MainHandler, which calls back into showAddPopup or starts a screen.
 * Menu items start other activities, load recent reading through ShowLoadingRunnable and
 * RecentReadTask, or begin a QZone or Sina Weibo login whose listeners report back through the
 * same handler. onCreate schedules a delayed rate-app reminder that onPause cancels, and two back
 * presses within three seconds end the process.
 */
package com.obvetro.wewise.cn.zhaoniansheng.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.ObvetroApplication;
import com.obvetro.wewise.activity.add.MyAduitActivity;
import com.obvetro.wewise.activity.add.MyDayTaskActivity;
import com.obvetro.wewise.activity.fatx.UserFatxLastActivity;
import com.obvetro.wewise.activity.more.MoreUserInfoActivity;
import com.obvetro.wewise.category.FirstFragment;
import com.obvetro.wewise.category.MainSecondFragment;
import com.obvetro.wewise.category.PostListFragment;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.ui.IndicatorFragmentActivity;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.ui.TitleIndicator;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.config.PraisePromptConfig;
import com.obvetro.wewise.service.LoadingService;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.LoadingDialog;
import com.obvetro.wewise.widget.ToastUtil;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * InflateParams is suppressed because the popup menu and login dialog layouts are inflated with a
 * null parent.
 */
@SuppressLint("InflateParams")
public class MainActivity extends IndicatorFragmentActivity implements
		View.OnClickListener {
	/**
	 * Time in milliseconds of the last back press that showed the exit toast; at 0 the difference
	 * from the current time is far above 3000, so the first press only shows the toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Display size in pixels, set in onCreate; MainHandler reads screenWidth when it opens the
	 * popup menu.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	private View popupContentView;
	private PopupWindow popupWindow;
	/**
	 * The button last clicked, set in onClick before message 17 is posted and used as the
	 * drop-down anchor.
	 */
	private View anchorView;
	/**
	 * Assigned by ShowLoadingRunnable and closed through dismissLoadingDialog by MainHandler and
	 * RecentReadTask; null until the first recent-read load.
	 */
	LoadingDialog loadingDialog;
	Intent intent;
	/**
	 * Login chooser, created only in the more_picture_ll branch of onClick; both login-image cases
	 * dismiss it.
	 */
	private AlertDialog  dialog;
	private Platform sinaPlatform;
	private Platform qzonePlatform;
	/**
	 * Created during field initialization on the main thread, so it is bound to the main looper
	 * and every handleMessage runs there, including messages posted by the login listeners.
	 */
	Handler messageHandler = new MainHandler(this);

	/**
	 * Acts only on a dialog that exists and is showing, so the repeated calls some paths make
	 * leave it unchanged.
	 */
	protected void dismissLoadingDialog()
	{
		//Dismiss Loading Indication
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}
	// 初始化ShareSDK
	private void initShareSdk() {
		// Runs on every login-image click, fetching both platforms again and attaching fresh
		// listeners bound to this activity.
		ShareSDK.initSDK(this);
		qzonePlatform = ShareSDK.getPlatform(this, QZone.NAME);
		sinaPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
		qzonePlatform.setPlatformActionListener(new QZoneLoginListener(this));
		sinaPlatform.setPlatformActionListener(new SinaLoginListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Colors are reapplied on every resume, so a changed night-mode or whole_bg preference
		// shows as soon as this screen is back in front.
		StatService.onResume(this);

		// 加载背景、标题栏、标签栏
		applyThemeColors();
	}

	// 加载背景、标题栏、标签栏
	@SuppressWarnings("deprecation")
	private void applyThemeColors() {
		boolean isNightMode = AppConfig.prefs.getBoolean("isNightMode",
				false);
		// mainBgRes holds a color int in night mode but a drawable resource id otherwise, which is
		// why the background is set below with setBackgroundColor or setBackgroundResource by the
		// same flag; mixing the two would misread the value.
		AppConfig.mainBgRes = isNightMode ? Color.parseColor("#FF323232")
				: R.drawable.bg;
		// In day mode the title bar keeps whole_bg (default #FFFF7200), and the underline and tab
		// text use it too; in night mode the bar and strip get a translucent dark color and the
		// underline and text turn white.
		AppConfig.titleBarColor = isNightMode ? Color.parseColor("#44000000")
				: AppConfig.prefs.getInt("whole_bg",
						Color.parseColor("#FFFF7200"));
		AppConfig.indicatorColor = isNightMode ? Color.parseColor("#44000000")
				: Color.WHITE;
		AppConfig.indicatorFootColor = isNightMode ? Color.WHITE : AppConfig.prefs.getInt("whole_bg",
						Color.parseColor("#FFFF7200"));
		AppConfig.tabTextColor = isNightMode ? Color.WHITE : AppConfig.prefs.getInt("whole_bg",
				Color.parseColor("#FFFF7200"));
		// 为背景赋值
		if (isNightMode)
			mainLayout.setBackgroundColor(AppConfig.mainBgRes);
		else
			mainLayout.setBackgroundResource(AppConfig.mainBgRes);
		// 为标题栏赋值
		titleBar.setBackgroundColor(AppConfig.titleBarColor);
		// 为标签栏赋值
		titleIndicator.setBackgroundColor(AppConfig.indicatorColor);
		titleIndicator.setFootColor(AppConfig.indicatorFootColor);
		// Pressed and unpressed states both map to tabTextColor, so tab text keeps one color when
		// pressed.
		titleIndicator.setTextColor(new ColorStateList(new int[][] {{android.R.attr.state_pressed}, { -android.R.attr.state_pressed }}, new int[] {AppConfig.tabTextColor, AppConfig.tabTextColor}));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
		// Cancels a pending rate-reminder runnable; since the handler is then null and only
		// onCreate creates a new one, a later onResume does not reschedule it.
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacksAndMessages(null);
			timeoutHandler = null;
		}
	}
	@Override
	protected int addTabs(List<TabInfo> tabs) {
		// Tabs appear in this order with ids 0 to 2: MainSecondFragment, PostListFragment, then
		// FirstFragment.
		tabs.add(new TabInfo(0, getString(R.string.fragment_two),
				MainSecondFragment.class));
		tabs.add(new TabInfo(1, getString(R.string.fragment_three),
				PostListFragment.class));
		tabs.add(new TabInfo(2, getString(R.string.fragment_one),
				FirstFragment.class));
		return 1;
	}
	@Override
	public void onClick(View view) {
		// 先关闭已弹出的菜单
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
		switch (view.getId()) {
		// 大加号
		case R.id.add:
			// Message 18 makes MainHandler open the fatx screen, or the user-info screen when no
			// nickname is set.
			anchorView = view;
			messageHandler.sendEmptyMessage(18);
			break;
		// 三点按钮，弹出菜单
		case R.id.more_threepoint_imgBtn:
			// Message 17 makes MainHandler call showAddPopup, which anchors the drop-down to
			// anchorView, so the field must be set before posting.
			anchorView = view;
			messageHandler.sendEmptyMessage(17);
			break;

		case R.id.add_fatx:
			popupWindow.dismiss();
			// A null or empty nickname sends the user to the profile screen instead; MainHandler's
			// message 18 applies the same rule.
			if(AppConfig.nickname == null ||"".equals(AppConfig.nickname)){
				ToastUtil.showToast(this, "亲……先添加昵称吧");
				intent = new Intent(this,MoreUserInfoActivity.class);
				intent.putExtra("title", "个人信息");
				startActivity(intent);
			}else{
				intent = new Intent(this,UserFatxLastActivity.class);
				intent.putExtra("title", getString(R.string.add_fatx));
				startActivity(intent);
			}
			
			break;
		case R.id.add_daytask:
			popupWindow.dismiss();
			intent = new Intent(this,MyDayTaskActivity.class);
			intent.putExtra("title", getString(R.string.add_daytask));
			startActivity(intent);
			break;
		case R.id.add_myaduit:
			popupWindow.dismiss();
			intent = new Intent(this,MyAduitActivity.class);
			intent.putExtra("title", getString(R.string.add_audit));
			startActivity(intent);
			break;
		// 最近阅读需要先登陆
		case R.id.add_read:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// 判断是否登陆
			if (MyApplication.checkNetworkWithToast(this)) {
				if (AppConfig.userId == 0) {
					MyApplication.promptLogin(this);
				} else {
					loadRecentRead();
				}
			}
			break;
		case R.id.add_update:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			// Started by action string rather than by class, as are the later action-string cases,
			// so each target activity must declare its action in the manifest.
			intent = new Intent("com.obvetro.wewise.activity.RecentUpdateActivity");
			intent.putExtra("title", getString(R.string.rencentupdate));
			startActivity(intent);
			break;
		case R.id.add_mycollect:
			popupWindow.dismiss();
			intent = new Intent("com.obvetro.wewise.activity.add.MyCollectActivity");
			intent.putExtra("title", getString(R.string.add_collect));
			startActivity(intent);
			break;

		case R.id.add_mypost:
			// With no network nothing starts; the userId extra is sent even when it is 0.
			if (MyApplication.checkNetworkWithToast(this)) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				intent = new Intent("com.obvetro.wewise.activity.add.MyPostActivity");
				intent.putExtra("title", getString(R.string.add_post));
				intent.putExtra("userId", AppConfig.userId);
				startActivity(intent);
			}

			break;
		case R.id.more_feedback_txt:
			popupWindow.dismiss();
			intent = new Intent("com.obvetro.wewise.activity.more.FeedbackActivity");
			intent.putExtra("title", getString(R.string.more_feedback));
			startActivity(intent);
			break;
		case R.id.more_setting_txt:
			if (popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			intent = new Intent("com.obvetro.wewise.activity.more.SettingActivity");
			intent.putExtra("title", getString(R.string.more_setting));
			startActivity(intent);
			break;

		case R.id.more_apprecommend_txt:
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
			intent = new Intent("com.obvetro.wewise.activity.more.ApplicationRecommendActivity");
			intent.putExtra("title", getString(R.string.more_apprecommend));
			startActivity(intent);
			break;
		case R.id.more_picture_ll:
			popupWindow.dismiss();
			// loginType -1 means no bound account; the chooser built below wires its QQ and Sina
			// images back to this onClick.
			if (AppConfig.loginType != -1) {
				intent = new Intent(this, MoreUserInfoActivity.class);
				intent.putExtra("title", "个人信息");
				startActivity(intent);
				MyApplication.getInstance().addActivity(this);
			} else {
				ToastUtil.showToast(this,"没有绑定账户");
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setTitle("用已有账户登陆");
				View loginView = getLayoutInflater().inflate(
						R.layout.alertdialog_login_layout, null);
				ImageView qqImg = (ImageView) loginView
						.findViewById(R.id.more_qq_login_img);
				qqImg.setOnClickListener(this);
				ImageView sinaImg = (ImageView) loginView
						.findViewById(R.id.more_sina_login_img);
				sinaImg.setOnClickListener(this);
				dialog = builder.setView(loginView).create();
				dialog.show();
			}
			break;
		case R.id.more_sina_login_img:
			initShareSdk();
			dialog.dismiss();
			qzonePlatform.followFriend(getString(R.string.app_name));
			break;
		case R.id.more_qq_login_img:
			// initShareSdk runs first so qzonePlatform exists and carries a QZoneLoginListener,
			// which receives the authorization result.
			initShareSdk();
			dialog.dismiss();
			qzonePlatform.authorize();
			break;
		}

	}

	/**
	 * Posts the delayed rate-reminder check; created in onCreate and set to null in onPause.
	 */
	private Handler timeoutHandler;
	private RelativeLayout titleBar;
	private LinearLayout mainLayout;
	private TitleIndicator titleIndicator;

	private void loadRecentRead() {
		// The loading dialog is posted through runOnUiThread before the task starts; the task's
		// result paths close it through dismissLoadingDialog.
		runOnUiThread(new ShowLoadingRunnable(this));
		// 开启异步任务
		RecentReadTask task = new RecentReadTask(this);
		task.execute("http://203.0.113.10:8080/wewise-service/api/UserRead_getNewUserRead.do");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A press at 10000 ms after one at 8000 ms gives 2000 < 3000 and exits; one at 12000
			// ms gives 4000, so it only shows the toast again and restarts the three-second
			// window.
			if (System.currentTimeMillis() - lastBackPressTime < 3000) {
				exitApp(this);
				return true;
			} else {
				Toast.makeText(this, "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the shared database, removes "count" with commit, which writes synchronously so the
	 * removal is stored before the process dies, stops LoadingService, brings up the home screen,
	 * then kills the process.
	 */
	public void exitApp(Context context) {
		if(AppConfig.database != null){
		AppConfig.database.close();}
		AppConfig.prefs.edit().remove("count").commit();

		// 停止服务
		Intent loadingService = new Intent(context, LoadingService.class);
		if (loadingService != null)
			context.stopService(loadingService);

		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		// FLAG_ACTIVITY_NEW_TASK lets the home intent start from any Context, not only an
		// Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These lookups must follow super.onCreate, since this class never sets a content view
		// itself.
		titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar);
		titleIndicator = (TitleIndicator) findViewById(R.id.pagerindicator);
		mainLayout = (LinearLayout) findViewById(R.id.ll_zhujiemian);
		ImageButton addButton = (ImageButton) findViewById(R.id.add);
		addButton.setOnClickListener(this);
		((ImageButton) findViewById(R.id.more_threepoint_imgBtn))
				.setOnClickListener(this);

		// 获取屏幕宽高
		DisplayMetrics dm = new DisplayMetrics();
		// For example, a 1080-pixel width later gives a 452-pixel popup in showAddPopup.
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		// 延迟后检查是否弹出好评邀请
		timeoutHandler = new Handler();
		// Scheduled only when the application holds praise settings; the delay is their
		// after-reading interval plus 10000 ms, so 20000 becomes 30000, after which
		// MainActivityRunnable decides whether to prompt.
		if (((ObvetroApplication) getApplication()).praiseParam != null) {
			timeoutHandler.postDelayed(new MainActivityRunnable(this),
					((ObvetroApplication) getApplication()).praiseParam
							.getAfterReadingInterval() + 10000);
		}
	}

	/**
	 * 满足配置的时长条件时提示好评
	 */
	void applyRateReminder(PraisePromptConfig config) {
		// Both elapsed times are divided by 3,600,000.0 to get hours: first use 30 h ago against a
		// 24 h threshold passes. A missing "firsttime" defaults to now, giving about 0 h, and a
		// missing "notitime" of 0 makes the time since notice the whole epoch, which passes any
		// interval. timeInstall >= 0 rejects a first-use time later than the clock.
		if (config != null && config.isAllowed()) {
			long firsttime = AppConfig.prefs.getLong("firsttime",
					System.currentTimeMillis());
			long notitime = AppConfig.prefs.getLong("notitime", 0);
			// 首次使用至今时长
			long timeInstall = System.currentTimeMillis() - firsttime;
			// 上次提醒到现在时长
			long timeNotify = System.currentTimeMillis() - notitime;
			if (timeInstall >= 0
					&& ((timeInstall / (1000.0 * 60.0 * 60.0)) >= config
							.getForUserUsingXInterval())
					&& ((timeNotify / (1000.0 * 60.0 * 60.0)) >= config
							.getInterval()))
				showRateDialog(this, config.getPromptContent());
		}
	}

	/**
	 * Back and outside touches cannot close the dialog, so one of the three buttons must; each
	 * button listener receives this activity.
	 */
	protected void showRateDialog(Context context, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle("好评邀请");
		builder.setMessage("" + message);
		builder.setPositiveButton("前往好评",
				new RateAppClickListener(this, context));
		builder.setNeutralButton("下次再说", new RemindLaterClickListener(this));
		builder.setNegativeButton("残忍拒绝", new RateDismissClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 点击三点按钮弹出的菜单
	 *
	 * @param screenWidth
	 */
	final void showAddPopup(int screenWidth) {

		// The first call inflates the menu, wires its items to onClick and builds the window;
		// later calls only re-tint and show it again; a call while it is showing does nothing.
		if (popupWindow == null) {
			popupContentView = getLayoutInflater().inflate(
					R.layout.main_pop_add_layout, null);
			BitmapDrawable bg = null;
			boolean isNightMode = AppConfig.prefs.getBoolean("isNightMode", false);
			// Night mode tints the menu black, otherwise whole_bg; this is recomputed on every
			// show so theme changes carry over.
			AppConfig.popupBgColor = isNightMode?Color.BLACK:AppConfig.prefs.getInt("whole_bg",Color.parseColor("#FFFF7200"));
			 bg = ImageUtils.tintDrawable(this,
					R.drawable.pop_bg, AppConfig.popupBgColor);
			popupContentView.setBackgroundDrawable(bg);
			// 初始化POP布局视图
			popupContentView.findViewById(R.id.add_mypost)
					.setOnClickListener(this);
			popupContentView.findViewById(R.id.add_fatx)
					.setOnClickListener(this);
			popupContentView.findViewById(R.id.add_fatx)
							.setOnClickListener(this);
			popupContentView.findViewById(R.id.add_daytask)
							.setOnClickListener(this);
			popupContentView.findViewById(R.id.add_myaduit)
							.setOnClickListener(this);
			popupContentView.findViewById(R.id.add_mycollect)
					.setOnClickListener(this);
			popupContentView.findViewById(R.id.add_read).setOnClickListener(
					this);
			popupContentView.findViewById(R.id.add_update).setOnClickListener(this);
			popupContentView.findViewById(R.id.more_setting_txt)
					.setOnClickListener(this);
			popupContentView.findViewById(R.id.more_apprecommend_txt)
					.setOnClickListener(this);
			// Integer math: a width of 1080 gives 1080 / 5 = 216, times 2 = 432, plus 20 = 452
			// pixels; height wraps the content.
			popupWindow = new PopupWindow(popupContentView, screenWidth / 5
					* 2 + 20, ViewGroup.LayoutParams.WRAP_CONTENT);
			// A non-null background together with outside-touchable and focusable lets an outside
			// touch or the back key close the window.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			showPopupAsDropDown();
			// PopupDismissListener restores full window alpha, undoing the 0.5 dimming that
			// showPopupAsDropDown applies.
			popupWindow.setOnDismissListener(new PopupDismissListener(this));
		} else if (!popupWindow.isShowing()) {
			BitmapDrawable bg = null;
			boolean isNightMode = AppConfig.prefs.getBoolean("isNightMode", false);
			AppConfig.popupBgColor = isNightMode?Color.BLACK:AppConfig.prefs.getInt("whole_bg",Color.parseColor("#FFFF7200"));
			 bg = ImageUtils.tintDrawable(this,
					R.drawable.pop_bg, AppConfig.popupBgColor);
			popupContentView.setBackgroundDrawable(bg);
			showPopupAsDropDown();
		}
	}

	private void showPopupAsDropDown() {
		// The horizontal offset is half the current display width from the anchor, e.g. 540 pixels
		// on a 1080-pixel screen, and the screen is dimmed to 0.5 alpha while the menu is open.
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		popupWindow.showAsDropDown(anchorView, screenWidth / 2, 0);
		// 设置屏幕透明度
		MyApplication.setBackgroundAlpha(this, (float) 0.5);
	}

	/**
	 * Runs after the onCreate delay and calls applyRateReminder only when AppConfig.userId is 0;
	 * any other userId does nothing.
	 */
	static class MainActivityRunnable implements Runnable {
		final MainActivity activity;

		MainActivityRunnable(MainActivity mainActivity) {
			activity = mainActivity;
		}
		public void run() {
			// 判断用户是否登陆
			// 登陆之后
			if (AppConfig.userId != 0) {
			} else {
				activity.applyRateReminder(((ObvetroApplication) activity.getApplication()).praiseParam);
			}
		}
	}
}
