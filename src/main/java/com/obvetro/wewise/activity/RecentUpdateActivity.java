/*
 * Screen that lists recently updated content in a pull-to-refresh list. RecentUpdateTask loads the
 * items, builds the adapter and then sends messages to RecentUpdateHandler. That handler stops the
 * pull-to-refresh spinner on message 1 and the loading animation on message 0. Views are looked up
 * in initViews, which must run before bindListeners, because the refresh listener is attached to
 * the list found there.
 */
package com.obvetro.wewise.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.adapter.RecentUpdateAdapter;
import com.obvetro.wewise.config.AppConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

/***
 * 最新更新内容的界面
 * */
public class RecentUpdateActivity extends BasicActivity implements
		View.OnClickListener {

	@Override
	protected int getLayoutId() {
		return R.layout.recentupdate_layout;
	}

	Handler handler = new RecentUpdateHandler(this);

	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	RecentUpdateAdapter adapter;
	private LinearLayout titleBar;
	ImageView loadingImage;
	AnimationDrawable loadingAnimation;
	PopupWindow popupWindow;
	private View rootView;
	private LinearLayout refreshView;

	@Override
	protected void initData() {
		// Loading starts here; the list fills only when the task's onPostExecute sets the adapter.
		loadRecentUpdates();
	}

	private void bindViews() {
		ImageButton backBtn = (ImageButton) findViewById(R.id.back);
		TextView titleTxt = (TextView) findViewById(R.id.title);
		backBtn.setOnClickListener(this);
		titleTxt.setText(getIntent().getStringExtra("title"));

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.newupdate_listview);
		listView = pullToRefreshListView.getRefreshableView();
		// With false and true, image loading keeps going during slow scrolls and pauses only
		// during flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		refreshView = (LinearLayout) findViewById(R.id.update_freshView);
	}

	final void loadRecentUpdates() {
		// Each call builds a fresh task, because an AsyncTask may be executed only once; the
		// refresh listener calls this again when the list is empty.
		RecentUpdateTask task = new RecentUpdateTask(this);
		task.execute("http://203.0.113.25:8080/wewise-service/api/Content_getRecentUpdate.do");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void initViews() {
		rootView = getRootView();
		titleBar = (LinearLayout) rootView.findViewById(R.id.ll_titleBar);
		loadingImage = (ImageView) rootView.findViewById(R.id.img);
		loadingImage.setBackgroundResource(R.drawable.processanim);
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();
		loadingImage.setVisibility(View.VISIBLE);

		// The content view is set before bindViews, because findViewById on the activity finds
		// views only once the root view is attached.
		setContentView(rootView);
		bindViews();
		nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		// In day mode pageBackground is a drawable resource id and in night mode a color value, so
		// the branches below must use setBackgroundResource and setBackgroundColor to match.
		AppConfig.pageBackground = !nightMode ? R.drawable.bg : 0xFF323232;
		AppConfig.titleBarColor = !nightMode ? AppConfig.prefs.getInt(
				"whole_bg",
				0xFFFF7200)
				: 0x44000000;
		if (!nightMode)
			rootView.setBackgroundResource(AppConfig.pageBackground);
		else
			rootView.setBackgroundColor(AppConfig.pageBackground);
		titleBar.setBackgroundColor(AppConfig.titleBarColor);
	}

	@Override
	protected void bindListeners() {
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.setOnRefreshListener(new RecentUpdateRefreshListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
