/*
 * Drives the home screen: the user's stats header, a two-page pager that holds a knowledge bar
 * chart and a grid of ten ranked users, and the login, read, update and tab buttons. On view setup
 * it shows a loading state and starts InfoLoadTask, whose parseInfo fills the static userStats and
 * rankUsers, then posts message 1 to the UiHandler. refreshChart turns that state into the
 * chartViews pages and posts message 187. applyTheme and refreshChart both read the day or night
 * choice from preferences and write shared colours into AppConfig, which the chart and rank views
 * then use. The login broadcast receiver is registered in initListeners and unregistered in
 * stopReceiver.
 */
package com.obvetro.wewise.category;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.activity.more.MoreUserInfoActivity;
import com.obvetro.wewise.cn.app.AppInfo;
import com.obvetro.wewise.cn.user.UserInfo;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.MainActivity;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.view.CircularImageView;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to its own pager for page changes and handles clicks from the tab buttons, header views,
 * action buttons, login icons and every rank avatar.
 */
public class FirstFragment extends BaseContentFragment implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	PullToRefreshScrollView refreshScrollView;
	private View rootView;
	private TextView tabButton1;
	private TextView tabButton2;
	private TextView defeatNum;
	private TextView worldRank;
	private TextView myRank;
	private TextView myGold;
	CircularImageView userAvatar;
	TextView userNameText;
	ViewPager viewPager;
	private Intent launchIntent;
	private AlertDialog loginDialog;
	private LoginReceiver loginReceiver;
	// 用户等级、昵称信息
	private List rankUsers;
	/**
	 * Allocated by buildRandomView with one slot per rank row; applyTheme and refreshChart
	 * recolour these text views.
	 */
	private TextView[] rankNameViews;
	private TextView[] rankLevelViews;
	private ImageView[] rankImageViews;
	private View bodyLayout;
	private View topLayout;
	private AlertDialog.Builder updateDialogBuilder;
	/**
	 * Set true when the network is down at listener setup or the info request fails or cannot be
	 * parsed; set false once the top-level info JSON parses.
	 */
	private boolean needsRetry = false;
	String appVersion = "";
	/**
	 * Pixels kept free under the tallest bar, and the margin taken off the screen width when
	 * sizing the chart.
	 */
	private int chartBottomMargin = 38, chartPadding = 10;
	/**
	 * Holds the pager pages in order, chart first and then the rank view, or two placeholder
	 * images when no stats are loaded.
	 */
	List chartViews;
	ProgressDialog progressDialog;
	/**
	 * Starts as the number of category titles, but each KnowledgeChartView constructor overwrites
	 * it with its own data size, and drawChart loops over it.
	 */
	private int knowledgeCount = MainSecondFragment.categoryTitleList.size();
	/**
	 * Three parallel id tables: entry i of each names the nickname text, level text and avatar of
	 * rank row i in the rank layout.
	 */
	private int[] userNameIds = { R.id.userName1, R.id.userName2,
			R.id.userName3, R.id.userName4, R.id.userName5, R.id.userName6,
			R.id.userName7, R.id.userName8, R.id.userName9, R.id.userName10 };
	private int[] userRankIds = { R.id.userRank1, R.id.userRank2,
			R.id.userRank3, R.id.userRank4, R.id.userRank5, R.id.userRank6,
			R.id.userRank7, R.id.userRank8, R.id.userRank9, R.id.userRank10 };
	private int[] userImgIds = { R.id.userImg1, R.id.userImg2, R.id.userImg3,
			R.id.userImg4, R.id.userImg5, R.id.userImg6, R.id.userImg7,
			R.id.userImg8, R.id.userImg9, R.id.userImg10 };
	/**
	 * Ten, the number of rows in the rank layout; buildRandomView needs at least this many users.
	 */
	int rankCount = userNameIds.length;
	// 用户统计信息
	public static UserInfo userStats;
	/**
	 * Set once in initViews from the screen size and passed to the chart when it is first built.
	 */
	private int chartViewHeight, chartViewWidth;
	KnowledgeChartView chartView = null;
	private KnowledgeChartView rankChart;
	private View randomLayout;
	/**
	 * Receives message 170 from the login broadcast, message 1 after each info load and message
	 * 187 once refreshChart has rebuilt the pages.
	 */
	Handler handler = new UiHandler(this);
	private View contentView2 = null;
	private View pendingView;
	private View randomView;

	/**
	 * Current pager page, 0 for the chart and 1 for the rank grid; clicks and page swipes keep it
	 * and the tab styling in step.
	 */
	int pageIndex = 0;

	/**
	 * Reads the installed versionName into appVersion before the update task starts; if the
	 * package lookup fails, appVersion stays empty and the check still runs.
	 */
	private void checkUpdate() {
		// 获取版本号
		PackageManager pm = activity.getPackageManager();
		try {
			PackageInfo pinfo = pm.getPackageInfo(activity.getPackageName(), 0);
			appVersion = pinfo.versionName;
		} catch (NameNotFoundException e1) {
			e1.printStackTrace();
		}
		new UpdateCheckTask(this)
				.execute("http://203.0.113.10:8080/wewise-service/api/Client_queryClientUpdate.do");
	}

	/**
	 * A forced update gets a non-cancellable dialog whose only button is handled by
	 * UpdateConfirmListener.
	 */
	void showUpdateDialog(final AppInfo version) {
		if (version.isForced()) {
			updateDialogBuilder = new AlertDialog.Builder(getActivity());
			updateDialogBuilder.setTitle("检测到新版本");
			updateDialogBuilder.setIcon(R.drawable.logonew);
			updateDialogBuilder.setMessage(version.getNotes());
			updateDialogBuilder.setCancelable(false);
			updateDialogBuilder.setPositiveButton("确定",
					new UpdateConfirmListener(this, version)).create().show();

		} else {
			// An optional update is shown only when the stored "showAlert" value differs from this
			// version's code; the checkbox listener receives the version too.
			String uVersion = AppConfig.prefs.getString("showAlert", "");
			if (!uVersion.equals(version.getVersionCode())) {

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity(), android.R.style.Theme_Holo_Light_Dialog);
				builder.setTitle("检测到新版本");
				LayoutInflater inflater = getActivity().getLayoutInflater();
				View layout = inflater.inflate(
						R.layout.update_alert_view_layout, null);
				TextView updateTxt = (TextView) layout
						.findViewById(R.id.update_version_txt);

				TextView versionTxt = (TextView) layout
						.findViewById(R.id.version_txt);
				versionTxt.setText(version.getVersionCode()
						+ activity.getString(R.string.update_alert_hint));
				updateTxt.setText(version.getNotes() + "");
				CheckBox cbx = (CheckBox) layout.findViewById(R.id.isshow_cbx);
				cbx.setOnCheckedChangeListener(new AlertCheckListener(this,
						version));
				builder.setView(layout);
				builder.setCancelable(true);
				AlertDialog td = builder
						.setPositiveButton("确定",
								new UpdateNoticeListener(this, version))
						.setNegativeButton("取消", null).create();
				// Clears the window background so that only the inflated layout's own drawing
				// shows behind the dialog content.
				td.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				td.show();
			}
		}
	}

	/**
	 * Turns the named broadcast into message 170 on the fragment's handler, so its handling runs
	 * on the handler's thread.
	 */
	class LoginReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ("Main_MyFragemntFrist.demo_Recevicer"
					.equals(intent.getAction())) {
				handler.sendEmptyMessage(170);

			}
		}
	}

	/**
	 * Returns null, leaving the arrays allocated but empty, when the list is null or has fewer
	 * than ten users; otherwise it fills all ten rows.
	 */
	private View buildRandomView(List users) {
		rankNameViews = new TextView[rankCount];
		rankLevelViews = new TextView[rankCount];
		rankImageViews = new ImageView[rankCount];

		if (users != null && users.size() >= rankCount) {
			randomView = getActivity().getLayoutInflater().inflate(
					R.layout.randimg_layout, null);

			for (int i = 0; i < rankCount; i++) {
				rankNameViews[i] = (TextView) randomView
						.findViewById(userNameIds[i]);
				rankLevelViews[i] = (TextView) randomView
						.findViewById(userRankIds[i]);
				rankImageViews[i] = (ImageView) randomView
						.findViewById(userImgIds[i]);

				UserInfo userInfo = (UserInfo) users.get(i);
				StringBuilder sb = new StringBuilder(
						userInfo.getNickname() + "").append(
						" [" + userInfo.getLevelName() + "]");
				rankNameViews[i].setText(sb.toString());

				String uri = userInfo.getImgUrl();
				// The plain tag holds the nickname and the R.id.p tag holds the user id; onClick
				// reads both to open that user's posts.
				rankImageViews[i].setTag(userInfo.getNickname());

				rankImageViews[i].setTag(R.id.p,
						Integer.valueOf(userInfo.getUserId()));
				rankImageViews[i].setOnClickListener(this);
				if (!userInfo.getImgUrl().contains("http://")) {
					// 从网络获取图片
					uri = "http://203.0.113.10:8080/wewise-service/resource/smallimg/" + userInfo.getImgUrl();
				}
				try {
					// Entries ending in "default.png" skip the network and use the local round
					// placeholder; other images are cached on disk but not in memory, and drawn
					// with corner radius 20.
					if (!uri.endsWith("default.png")) {
						DisplayImageOptions optionsdisplayImage = new DisplayImageOptions.Builder()
								.bitmapConfig(Bitmap.Config.ARGB_8888)
								.showImageForEmptyUri(R.drawable.jpround)
								.showImageOnFail(R.drawable.jpround).cacheInMemory(false).cacheOnDisk(true)
								.displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(20)).build();
						ImageLoader.getInstance().displayImage(uri,
								rankImageViews[i], optionsdisplayImage);
					} else {
						rankImageViews[i]
								.setImageResource(R.drawable.jpround);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return randomView;
		} else {
			return null;
		}

	}

	/**
	 * Builds the chart only on the first call; later calls return the same view with its original
	 * labels and data and ignore the new arguments.
	 */
	private View buildChart(List labels, List datas, int height,
			int width) {
		if (chartView == null) {
			chartView = new KnowledgeChartView(getActivity(), labels, datas,
					height, width);
		}
		return chartView;
	}

	/**
	 * Picks day or night values and stores them in shared AppConfig fields, then restyles the
	 * views that exist now; the chart and rank views may not be built yet, so each is
	 * null-checked.
	 */
	@Override
	public void applyTheme() {
		super.applyTheme();
		nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		// In day mode each background field holds a drawable resource id; in night mode it holds a
		// colour, semi-transparent black for the body and 0 for chart and rank.
		AppConfig.topBackground = !nightMode ? R.drawable.firstbackgroundtop
				: R.drawable.first_night_bg;
		AppConfig.bodyBackground = !nightMode ? R.drawable.bg : 0x99000000;
		AppConfig.chartBackground = !nightMode ? R.drawable.paihangbangbeijing
				: 0;
		AppConfig.rankBackground = !nightMode ? R.drawable.phbeijing : 0;
		AppConfig.textColor = !nightMode ? 0x99000000 : 0x99FFFFFF;
		AppConfig.textColor = !nightMode ? 0x99000000 : 0x99FFFFFF;
		AppConfig.chartColor = nightMode ? 0x99FFFFFF : 0x99000000;

		// The same AppConfig field can hold a drawable id or a colour, so the setter below has to
		// match nightMode; a colour sent to setBackgroundResource would be looked up as a resource
		// id.
		topLayout.setBackgroundResource(AppConfig.topBackground);
		if (!nightMode) {
			bodyLayout.setBackgroundResource(AppConfig.bodyBackground);
			if (rankChart != null) {
				rankChart.setBackgroundResource(AppConfig.chartBackground);
			}
			if (randomLayout != null) {
				randomLayout.setBackgroundResource(AppConfig.rankBackground);
			}
		} else {
			bodyLayout.setBackgroundColor(AppConfig.bodyBackground);
			if (rankChart != null) {
				rankChart.setBackgroundColor(AppConfig.chartBackground);
			}
			if (randomLayout != null) {
				randomLayout.setBackgroundColor(AppConfig.rankBackground);
			}

		}

		// Checking randomLayout instead of the arrays matters: the arrays exist even when
		// buildRandomView returned null, and their slots are then empty.
		if (randomLayout != null) {
			for (int i = 0; i < rankNameViews.length; i++) {
				rankNameViews[i].setTextColor(AppConfig.textColor);
				rankLevelViews[i].setTextColor(AppConfig.textColor);
			}
		}

		if (rankChart != null) {
			rankChart.setLineColor(AppConfig.chartColor);
		}

	}

	/**
	 * Builds the pager pages from userStats and rankUsers, then posts message 187.
	 */
	final void refreshChart() {

		if (AppConfig.nickname == null || "".equals(AppConfig.nickname)) {
			userNameText.setText("点此添加用户名");
		}

		List labels = new ArrayList();
		List datas = new ArrayList();

		// Without history the default labels and values of 10 are built but not drawn, and two
		// network-failure images become the two pages.
		if (userStats == null || userStats.getHistory() == null) {
			// 制作默认panel
			for (String title : MainSecondFragment.categoryTitleList) {
				labels.add(title);
				datas.add(10);
			}

			ImageView imageView = new ImageView(getActivity());
			ImageView image = new ImageView(getActivity());
			imageView.setImageResource(R.drawable.wififail);
			image.setImageResource(R.drawable.wififail);
			chartViews.clear();
			chartViews.add(imageView);
			chartViews.add(image);

			// Happens only when there are no category titles; it returns before message 187 is
			// posted.
			if (datas.size() == 0) {
				return;
			}
		} else {
			List historyList = userStats.getHistory();
			Iterator iterator;
			// Each history entry is a map with one entry, name to value, as parseInfo builds it,
			// so only its first entry is read.
			for (int j = 0; j < historyList.size(); j++) {
				Map map = (Map) historyList.get(j);
				iterator = map.entrySet().iterator();
				Map.Entry entry = (Map.Entry) iterator.next();
				labels.add(entry.getKey());
				datas.add(entry.getValue());
			}
			// 更新个人信息
			this.showUserInfo(userStats);

			// Cleared before the chart and rank view are added, so repeated refreshes do not pile
			// up pages.
			chartViews.clear();

			rankChart = (KnowledgeChartView) buildChart(labels, datas, chartViewHeight, chartViewWidth);

			// Re-read here because applyTheme may not have run since the preference changed.
			nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
			// 夜间模式
			if (!nightMode) {
				rankChart.setBackgroundResource(AppConfig.chartBackground);
			} else {
				rankChart.setBackgroundColor(AppConfig.chartBackground);
			}

			rankChart.setLineColor(AppConfig.chartColor);
			// 热门随机展示图片
			randomLayout = buildRandomView(rankUsers);
			// randomLayout is null when fewer than ten rank users arrived, and that null is still
			// added as the second page.
			if (randomLayout != null) {
				// This background is replaced at once by the day or night choice below.
				randomLayout.setBackgroundResource(R.drawable.phbeijing);
				if (!nightMode) {
					randomLayout.setBackgroundResource(AppConfig.rankBackground);
				} else {
					randomLayout.setBackgroundColor(AppConfig.rankBackground);
				}

				for (int i = 0; i < rankNameViews.length; i++) {
					rankNameViews[i].setTextColor(AppConfig.textColor);
					rankLevelViews[i].setTextColor(AppConfig.textColor);
				}
			}
			chartViews.add(rankChart);
			chartViews.add(randomLayout);
		}

		// Sent on the history path and on the placeholder path alike.
		handler.sendEmptyMessage(187);
	}

	/**
	 * The beat value is a fraction: 0.456 gives Math.round(45.6) = 46, shown as "46%".
	 */
	private void showUserInfo(UserInfo stats) {
		defeatNum.setText(Math.round(stats.getBeat() * 100) + "%");
		worldRank.setText(stats.getPaiming() + "");
		myRank.setText(stats.getLevelName() + "");
		myGold.setText(stats.getCurrency() + "");
		// ===========设置用户名=============
		if (AppConfig.nickname == null || "".equals(AppConfig.nickname)) {
			userNameText.setText("点此添加昵称");
		} else {
			userNameText.setText(AppConfig.nickname);
		}
		String imgUrl = stats.getImgUrl();
		// Values of ten characters or fewer count as no picture and show the default avatar;
		// longer values not starting with "http:" are prefixed with the full-image resource path.
		if (imgUrl != null && imgUrl.length() > 10) {
			if (!imgUrl.startsWith(("http:")))
				imgUrl = "http://203.0.113.10:8080/wewise-service/resource/img/" + imgUrl;
			ImageLoader.getInstance().displayImage(imgUrl, userAvatar,
					ImageUtils.roundDisplayOptions(), new AvatarSaveListener(this));
		} else {
			userAvatar.setImageResource(R.drawable.userpicture);
		}
	}

	public void startWorker(String url) {
		new ApkDownloadThread(this, url).start();
	}

	/**
	 * Drops the references to both extra views so the base class can finish its own cleanup.
	 */
	@Override
	public void clearViews() {
		super.clearViews();
		if (contentView2 != null) {
			contentView2 = null;
		}
		if (pendingView != null) {
			pendingView = null;
		}
	}

	/**
	 * Unregisters only if initListeners created the receiver, then lets the base class stop its
	 * own.
	 */
	@Override
	public void stopReceiver() {
		if (loginReceiver != null) {
			getActivity().unregisterReceiver(loginReceiver);
		}
		super.stopReceiver();
	}

	/**
	 * Rank avatars are checked first, since their ids are not cases of the switch; a match opens
	 * that user's posts and returns.
	 */
	@Override
	public void onClick(View v) {

		for (int userImgId : userImgIds) {
			if (userImgId == v.getId()) {
				// Reads the id and nickname tags set in buildRandomView.
				Integer userId = (Integer) v.getTag(R.id.p);
				launchIntent = new Intent(getActivity(), MyPostActivity.class)
						.putExtra("userId", userId);
				launchIntent.putExtra("title", v.getTag().toString() + "的发表");
				startActivity(launchIntent);
				return;
			}
		}
		Platform qqPlatform = null;
		Intent readIntent;
		switch (v.getId()) {
		// Both login icons close the login dialog, show loading, start ShareSDK and authorize the
		// platform; the result goes to the platform's listener.
		case R.id.more_sina_login_img:
			showLoading();
			loginDialog.dismiss();
			ShareSDK.initSDK(getActivity());
			Platform platform = ShareSDK.getPlatform(getActivity(),
					SinaWeibo.NAME);
			platform.setPlatformActionListener(new SinaLoginListener(this));
			platform.authorize();
			break;
		case R.id.more_qq_login_img:
			loginDialog.dismiss();
			showLoading();
			ShareSDK.initSDK(getActivity());
			qqPlatform = ShareSDK.getPlatform(getActivity(), QZone.NAME);
			qqPlatform.setPlatformActionListener(new QZoneLoginListener(this));
			qqPlatform.authorize();
			break;
		// Falls through, so tapping the avatar or the name opens the same user-info screen.
		case R.id.userImg:

		case R.id.userName:

			launchIntent = new Intent(getActivity(), MoreUserInfoActivity.class);
			launchIntent.putExtra("title", "个人信息");
			startActivity(launchIntent);

			break;
		// Tab clicks do nothing when their page is already current; otherwise they move the pager,
		// and onPageSelected then restyles the tabs again.
		case R.id.firstfragment_chart1_btn1:
			if (pageIndex != 0) {
				pageIndex = 0;
				updateTabs(pageIndex);
				viewPager.setCurrentItem(pageIndex);
			}
			break;
		case R.id.firstfragment_chart2_btn2:
			if (pageIndex != 1) {
				pageIndex = 1;
				updateTabs(pageIndex);
				viewPager.setCurrentItem(pageIndex);
			}
			break;
		// Reading records needs a network and a logged-in user; a userId of 0 means nobody is
		// logged in, so a login prompt is shown.
		case R.id.firstfragment_read:
			if (MyApplication
					.checkNetworkWithToast(getActivity())) {
				if (AppConfig.userId == 0) {
					MyApplication
							.promptLogin(getActivity());
				} else {
					new ReadRecordTask(this)
							.execute("http://203.0.113.10:8080/wewise-service/api/UserRead_getNewUserRead.do");
				}
			}
			break;
		// Opens the recent-update screen by an action string and registers the hosting activity
		// with the application first.
		case R.id.firstfragment_update:
			readIntent = new Intent(
					"com.obvetro.wewise.activity.RecentUpdateActivity");
			readIntent.putExtra("title", getString(R.string.rencentupdate));
			MyApplication
					.getInstance().addActivity(getActivity());
			startActivity(readIntent);
			break;
		default:
			break;
		}

	}

	/**
	 * Any index other than 1 styles tab 1 as the active one.
	 */
	private void updateTabs(int index) {
		if (index == 1) {
			tabButton2.setBackgroundResource(R.drawable.title_set);
			tabButton1.setBackgroundResource(R.drawable.title_set_night);
		} else {
			tabButton1.setBackgroundResource(R.drawable.title_set);
			tabButton2.setBackgroundResource(R.drawable.title_set_night);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	/**
	 * Only pages 0 and 1 change pageIndex; any other index keeps the old value but still restyles
	 * the tabs.
	 */
	@Override
	public void onPageSelected(int index) {

		if (index == 0) {
			pageIndex = 0;
		}
		if (index == 1) {
			pageIndex = 1;
		}
		updateTabs(pageIndex);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_firstfragment_layout;
	}

	/**
	 * Looks up the views and wires listeners, sizes the chart, shows loading and starts the info
	 * request; hideLoading in parseInfo ends the loading state.
	 */
	@Override
	protected void initViews() {
		refreshScrollView = (PullToRefreshScrollView) findView(R.id.pull_refresh_scrollview);
		rootView = this.getContentView();
		tabButton1 = (TextView) rootView
				.findViewById(R.id.firstfragment_chart1_btn1);
		topLayout = rootView.findViewById(R.id.first_ll_top);
		bodyLayout = rootView.findViewById(R.id.first_ll);
		tabButton1.setOnClickListener(this);
		tabButton2 = (TextView) rootView
				.findViewById(R.id.firstfragment_chart2_btn2);
		tabButton2.setOnClickListener(this);
		defeatNum = (TextView) rootView
				.findViewById(R.id.fristfragment_defeatnum);
		worldRank = (TextView) rootView
				.findViewById(R.id.firstfragment_worldrank);
		myRank = (TextView) rootView.findViewById(R.id.firstfragment_myrank);
		myGold = (TextView) rootView.findViewById(R.id.firstfragment_mygold);
		userAvatar = (CircularImageView) rootView.findViewById(R.id.userImg);
		userNameText = (TextView) rootView.findViewById(R.id.userName);
		userNameText.setOnClickListener(this);
		viewPager = (ViewPager) rootView.findViewById(R.id.firstfragment_viewpager);
		userAvatar.setOnClickListener(this);
		// init chart params
		this.chartViewHeight = MainActivity.screenHeight / 2 - MainActivity.screenHeight / 6;
		// On a 1080-pixel-wide screen this gives 1080 - 10 = 1070.
		this.chartViewWidth = MainActivity.screenWidth - this.chartPadding;
		((ImageButton) rootView.findViewById(R.id.firstfragment_read))
				.setOnClickListener(this);
		((ImageButton) rootView.findViewById(R.id.firstfragment_update))
				.setOnClickListener(this);
		showLoading();

		// Must exist before the info task finishes, because refreshChart clears and fills it.
		chartViews = new ArrayList();
		viewPager.setOnPageChangeListener(this);

		updateTabs(pageIndex);
		new InfoLoadTask()
				.execute("http://203.0.113.10:8080/wewise-service/api/UserInfo_getInfoByUserId.do");
	}

	@Override
	protected void initData() {
		// do initialization
		refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		refreshScrollView.setScrollingWhileRefreshingEnabled(true);
		// Pulling down from the top triggers the refresh listener, and scrolling stays enabled
		// while a refresh runs.
		refreshScrollView.setOnRefreshListener(new PullDownRefreshListener(
				this));
	}

	/**
	 * Registers on the activity, and stopReceiver later unregisters through getActivity.
	 */
	@Override
	protected void initListeners() {

		loginReceiver = new LoginReceiver();
		activity.registerReceiver(loginReceiver, new IntentFilter(
				"Main_MyFragemntFrist.demo_Recevicer"));
		checkUpdate();
		/* 网络异常，尝试刷新 */
		if (!MyApplication.isNetworkAvailable(getActivity())) {
			// Only flags a retry; the update check above has already been started.
			needsRetry = true;
		}
	}

	/**
	 * Draws one coloured bar per knowledge category, labelled with its name, with a y axis and
	 * ticks for the maximum and half the maximum.
	 */
	class KnowledgeChartView extends View {
		private List values = new ArrayList();
		private List labels = new ArrayList();
		private int chartHeightValue;
		private int chartWidth;
		int barWidth = 12;

		float barBase = 0, barSpacing = 0, barStride = 0;
		private int columnWidth;

		private Paint paint;

		/**
		 * With width 1070 and five values: chartWidth = 1070 - 20 - 8 = 1042 and columnWidth =
		 * 1042 / 9 + 8 = 123.
		 */
		public KnowledgeChartView(Context context, List labels, List dataSeries,
				int height, int width) {
			super(context);
			chartHeightValue = height;
			chartWidth = width - chartPadding * 2 - 8;
			this.values = dataSeries;
			this.columnWidth = chartWidth / 9 + 8;
			this.labels = labels;
			knowledgeCount = dataSeries.size();
			// With no data the spacing fields keep 0 and the bar width keeps 12, so the draw loop
			// has nothing to draw.
			if (knowledgeCount != 0) {
				// Continuing the example: barBase = 123 / 5 = 24.6.
				barBase = (float) (columnWidth * 1. / knowledgeCount);
				// (round(1070 - 24.6 - 2) - 123) / 5 - 24.6 = (1043 - 123) / 5 - 24.6 = 159.4, the
				// drawn width of each bar.
				barSpacing = (float) ((Math.round(width - barBase - 2) - columnWidth)
						* 1. / knowledgeCount)
						- barBase;
				// 24.6 + 159.4 = 184 pixels from the start of one bar to the next; barWidth rounds
				// 24.6 to 25.
				barStride = barBase + barSpacing;
				barWidth = Math.round(barBase);
			}
			initPaint();
		}

		private void initPaint() {
			paint = new Paint();
			paint.setColor(0x99000000);
			paint.setStrokeWidth(2);
		}

		@Override
		public void onDraw(Canvas canvas) {
			drawChart(canvas);
		}

		/**
		 * Works in canvas pixels with the baseline at chartHeightValue; bars grow upward from it
		 * in proportion to their value.
		 */
		private void drawChart(Canvas canvas) {
			/** ----找出最大值------ */
			int maxValue = 0;
			// The maximum is taken from the raw values, and then any value below 10 is raised to
			// 10 in the list passed in, so later draws see the raised values.
			for (int i = 0; i < knowledgeCount; i++) {
				if ((Integer) values.get(i) > maxValue) {
					maxValue = (Integer) values.get(i);
				}
				if ((Integer) values.get(i) < 10) {
					values.set(i, 10);
				}

			}
			com.httpkit.core.util.LogUtils.d(maxValue + "---maxValue");

			// Keeps the scale finite when every value is 0.
			if (maxValue == 0) {
				maxValue = 10;
			}
			// With height 640 and maximum 301: (640 - 38) / 301 = 2 pixels per point.
			float scale = (float) ((chartHeightValue - chartBottomMargin) / (maxValue * 1.));
			// Draws nothing if the palette has fewer colours than there are values, if there are
			// fewer values than knowledgeCount, or if labels and values differ in length.
			if (AppConfig.colorPalette.length < values.size()
					|| values.size() < knowledgeCount
					|| labels.size() != values.size()) {
				return;
			}
			// Baseline from the axis at barBase + barWidth * count - 5 (24.6 + 125 - 5 = 144.6 in
			// the example) to chartWidth + 18.
			canvas.drawLine(barBase + barWidth * knowledgeCount - 5,
					chartHeightValue, chartWidth + 18, chartHeightValue, paint);
			// 绘制Y轴
			canvas.drawLine(barBase + barWidth * knowledgeCount - 5,
					chartHeightValue,
					barBase + barWidth * knowledgeCount - 5,
					(float) (chartHeightValue - 20 - maxValue * scale * 1.),
					paint);
			/**----用paint画直线和文字--------**/
			paint.setTextSize(chartWidth / 38);
			canvas.drawText("(经验值)", 5, chartHeightValue - 10, paint);
			// draw scales
			canvas.drawText(maxValue + "", 13, (float) (chartHeightValue + 20
					- maxValue * scale * 1.) + 3, paint);
			// The half-maximum label and tick sit at a fixed height of (height + 20) / 2 + 20,
			// which does not depend on scale.
			canvas.drawText((maxValue / 2) + "", 13, (chartHeightValue + 20) / 2
					+ 20 + 3, paint);
			canvas.drawLine(
					barBase + barWidth * knowledgeCount - barWidth,
					(float) (chartHeightValue + 20 - maxValue * scale * 1.),
					barBase + barWidth * knowledgeCount - 5,
					(float) (chartHeightValue + 20 - maxValue * scale * 1.),
					paint);
			canvas.drawLine(barBase + barWidth * knowledgeCount - barWidth,
					(chartHeightValue + 20) / 2 + 20, barBase + barWidth
							* knowledgeCount - 5, (chartHeightValue + 20) / 2
							+ 20, paint);
			/**----paint画矩形(柱子)--------**/
			for (int i = 0; i < knowledgeCount; i++) {
				// Each bar takes palette colour i, and its label is drawn in the same colour.
				paint.setColor(AppConfig.colorPalette[i]);

				// In the example bar 0 starts at 0 + 24.6 + 125 + 24.6 - 5 = 169.2 and ends 159.4
				// later at 328.6; each further bar moves 184 pixels right.
				float start = (float) (barStride * i * 1. + barBase)
						+ barWidth * knowledgeCount + barBase - 5;
				float end = start + barSpacing;
				// A value of 301 at scale 2 gives a top of 660 - 602 = 58, a bar 582 pixels tall.
				float top = (float) (chartHeightValue + 20 - (Integer) values
						.get(i) * scale * 1.);
				float bottom = chartHeightValue;
				// A value of 10 at scale 2 gives a top of 640, no height at all, so the top is
				// raised by 20 to 620.
				if (bottom - top < 20) { // 当高度过小时尝试拉伸一点点
					top -= 20;
				}
				canvas.drawRect(start, top, end, bottom, paint);

				/**----用paint画文字 ：柱子上方的文字
				 * **/
				paint.setTextSize(chartWidth / 20);
				paint.setColor(AppConfig.colorPalette[i]);
				// Labels are cast to String, so every label must be a string; history keys from
				// parseInfo are.
				canvas.drawText((String) labels.get(i), start + barWidth / 2,
						top - barWidth / 2, paint);
			}

		}

		/**
		 * Recolours the shared paint and calls invalidate, so the chart redraws with the new
		 * colour.
		 */
		public void setLineColor(int color) {
			if (paint == null) {
				paint = new Paint();
				paint.setStrokeWidth(2);
			}
			paint.setColor(color);
			invalidate();
		}
	}

	/**
	 * Posts the user id in the background, then parses the reply on the UI thread.
	 */
	class InfoLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return requestInfo((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			parseInfo((String) result);
		}

		/**
		 * Reloads userId from preferences into the shared AppConfig.userId each time; a JSON error
		 * leaves the result null.
		 */
		protected String requestInfo(String... uri) {
			String result = null;
			JSONObject json = new JSONObject();
			AppConfig.userId = MyApplication.getPrefs(getActivity())
					.getInt("userId", 0);
			try {
				json.put("userId", AppConfig.userId);
				result = HttpHelper.post(json.toString(), uri[0], "info");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return result;
		}

		/**
		 * Ends the loading state, then fills userStats and rankUsers; message 1 is posted on every
		 * path, with needsRetry showing whether the load failed.
		 */
		protected void parseInfo(String result) {
			hideLoading();
			// A null reply leaves the previous userStats and rankUsers in place.
			if (result == null) {
				needsRetry = true;
				handler.sendEmptyMessage(1);
			} else {
				// This exact fixed message is treated as a network failure: it is shown as a toast
				// and a retry is flagged.
				if (result.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
					ToastUtil.show(
							getActivity(), result);
					needsRetry = true;
					handler.sendEmptyMessage(1);
				} else {
					com.httpkit.core.util.LogUtils.d(
							"---首页-----" + result);
					JSONObject object = null;
					try {
						object = new JSONObject(result);
						// Replaced before parsing, so fields from a section that fails to parse
						// stay at their defaults rather than keeping old values.
						userStats = new UserInfo();
						// 解析曲线图
						try {
							// Each knowledge entry becomes a one-entry map, name to value, which
							// is the shape refreshChart reads.
							JSONArray array = object
									.getJSONArray("knowLedgeList");
							List historyList = new ArrayList();
							for (int j = 0; j < array.length(); j++) {
								Map resultMap = new HashMap();
								JSONObject obj = array.getJSONObject(j);
								resultMap.put(obj.getString("name"),
										obj.getInt("value"));
								historyList.add(resultMap);
							}
							userStats.setHistory(historyList);
						} catch (Exception e) {
							com.httpkit.core.util.LogUtils.d(
									"知识结构分布图解析报错");
						}
						// 解析排行榜
						try {
							// A missing or bad rank section leaves rankUsers as the new empty
							// list, or partly filled if an entry fails, and buildRandomView then
							// returns null.
							JSONArray array = object.getJSONArray("rank");
							rankUsers = new ArrayList();
							for (int j = 0; j < array.length(); j++) {
								UserInfo uInfo = new UserInfo();
								JSONObject obj = array.getJSONObject(j);
								uInfo.setImgUrl(obj.getString("userImg"));
								uInfo.setLevelName(obj.getInt("userLevel"));
								uInfo.setNickname(obj.getString("userName"));
								uInfo.setUserId(obj.getInt("userId"));
								rankUsers.add(uInfo);
							}
						} catch (Exception e) {
						}
						// 解析个人信息
						try {
							// The coins, image URL, level and nickname are copied into both
							// userStats and the shared AppConfig fields, and the nickname is also
							// saved to preferences.
							JSONObject obj = object.getJSONObject("userInfo");
							userStats.setBeat(obj.getDouble("beat"));
							AppConfig.currency = obj.getInt("currency");
							userStats.setCurrency(AppConfig.currency);
							userStats.setImgUrl(obj.getString("userImgUrl"));
							AppConfig.userImgUrl = obj
									.getString("userImgUrl");
							userStats.setLevelName(obj.getInt("levelName"));
							AppConfig.levelName = obj.getInt("levelName");
							userStats.setNickname(obj.getString("nickname"));
							AppConfig.nickname = obj.getString("nickname");
							AppConfig.prefs.edit()
									.putString("nickname",
											AppConfig.nickname).commit();
							userStats.setPaiming(obj.getInt("paiming"));

						} catch (Exception e) {
						}

						// Reached whenever the top-level JSON parses, even if one of the sections
						// above failed.
						needsRetry = false;
						handler.sendEmptyMessage(1);

					} catch (JSONException e) {
						com.httpkit.core.util.LogUtils.d("首页解析出错");
						needsRetry = true;
						handler.sendEmptyMessage(1);
					}
					super.onPostExecute(result);
				}
			}
		}
	}
}
