/*
 * Shows one category's articles in a swipeable pager with comment, favourite and share actions,
 * and tracks reading. initData shows a loading dialog and starts DetailLoadTask. That task posts
 * the category, user and a stored date, turns the JSON reply into DetailContent objects and hands
 * them to SaveDetailTask; failed or empty loads signal handler2 instead. Each page selection makes
 * that article current, refreshes the title and collect icon, and starts a 10-second read timer on
 * handler2 when the article's isFavorite flag is false. Back reports read progress, cancels the
 * timer and saves read ids, in that order.
 */
package com.obvetro.wewise.activity.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.adapter.content.DetailContentPagerAdapter;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.cn.content.DetailContentComment;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.config.ContentUpdateListener;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.view.MyViewPager;
import com.obvetro.wewise.widget.GuidePopup;
import com.obvetro.wewise.widget.LoadingDialog;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DetailContentActivity extends BasicDetailContentActivity
		implements ViewPager.OnPageChangeListener, View.OnClickListener{
	private DetailContentActivity.UpdateReceiver reloadReceiver;
	private BroadcastReceiver updateReceiver;
	/**
	 * Articles behind the pager, indexed by page position. selectContentById replaces the whole
	 * list with the intent's data extra.
	 */
	List<DetailContent> contents;
	private TextView contentTxt;
	private TextView titleText;
	ImageView dotStart;
	private String contentTitle;
	int categoryId;
	SQLiteDatabase database = AppConfig.database;
	private SharedPreferences prefs = AppConfig.prefs;
	private boolean showComeOn = false;
	private RelativeLayout titleLayout;
	String readCountReply;
	boolean needSave = true;
	private List contentList;
	/**
	 * The article on the current page. It is set by showContent and re-read from the pager
	 * position before each comment, favourite or share action.
	 */
	DetailContent currentContent;
	DetailContentPagerAdapter pagerAdapter;
	/**
	 * Passed to the experience text in reportReadStatus.
	 */
	int pageIndex = 0;
	/**
	 * Receives the load-failure messages, and runs both the read timer and the delayed
	 * LoadCurrentTask.
	 */
	Handler handler2 = new DetailMessageHandler(this);
	/**
	 * Page position of the current article. It is seeded from the intent's current extra and
	 * updated by selectContentById and on each page selection.
	 */
	public int currentIndex = 0;
	boolean readReported = false;
	private View groundView;
	private LinearLayout groundLayout;
	LoadingDialog loadingDialog;
	TextView loadText;
	View rootView;
	RelativeLayout adLayout;
	MyViewPager viewPager;
	ImageButton collectButton;

	ContentUpdateListener updateListener;

	@Override
	protected int getLayoutId() {
		return R.layout.detailcontent_layout;
	}

	@Override
	protected void initViews() {
		// A separate inflation of the layout, used as the anchor for the guide popup in
		// onPageSelected.
		rootView = this.getLayoutInflater().inflate(getLayoutId(), null);
		titleLayout = (RelativeLayout) findViewById(R.id.layout_title_ll);
		loadText = (TextView) findViewById(R.id.detailcontent_load_txt);
		dotStart=(ImageView) findViewById(R.id.dot_start);
		adLayout=(RelativeLayout) findViewById(R.id.rl_ad);
		contentTxt=(TextView) findViewById(R.id.detail_content_txt);
		contentTxt.setOnClickListener(this);
		loadText.setVisibility(View.GONE);
		// Holds -1 when the caller passes no category; the value is sent to the server unchanged.
		categoryId = getIntent().getIntExtra("categoryId", -1);
		contentTitle = getIntent().getStringExtra("title");
		reloadReceiver = new UpdateReceiver();
		contents = new ArrayList();
		showComeOn = getIntent().getBooleanExtra("isShowComeOn", false);
		setupViews();
		if (getIntent().getBooleanExtra("isShowCountTime", true)) {
			dotStart.setVisibility(View.VISIBLE);
		} else {
			dotStart.setVisibility(View.GONE);
		}
		nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		// Night mode uses a fixed background color. Otherwise the user's saved whole_bg color,
		// with a fixed fallback, colors both the title bar and groundLayout.
		AppConfig.backgroundColor = nightMode ? 1140850688 : AppConfig.prefs
				.getInt("whole_bg", -36352);
		// in night mode this holds a color, otherwise a drawable resource
		AppConfig.backgroundRes = nightMode ? -13487566 : R.drawable.bg;
		titleLayout.setBackgroundColor(AppConfig.backgroundColor);
		groundLayout.setBackgroundColor(AppConfig.backgroundColor);
		// backgroundRes is a drawable id in day mode but a raw color in night mode, so each branch
		// uses the setter that matches its kind of value.
		if (!nightMode) {
			viewPager.setBackgroundResource(AppConfig.backgroundRes);
		} else {
			viewPager.setBackgroundColor(AppConfig.backgroundRes);
		}
	}
	private void setupViews() {
		groundLayout = (LinearLayout) findViewById(R.id.groundBtn);
		// Read here because setupViews runs inside initViews; selectContentById may overwrite it
		// later.
		currentIndex = getIntent().getIntExtra("current", 0);
		ImageButton backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		contentList = new ArrayList();
		titleText = (TextView) findViewById(R.id.detailcontent_title);
		titleText.setText(contentTitle);
		ImageButton commentButton = (ImageButton) findViewById(R.id.detailcontent_comment);
		groundView = findViewById(R.id.groundBtn);
		collectButton = (ImageButton) findViewById(R.id.detailcontent_collect);
		viewPager = (MyViewPager) findViewById(R.id.detailcontent_viewPager);
		ImageButton shareButton = (ImageButton) findViewById(R.id.detailcontent_share);
		View shareTextView = findViewById(R.id.activity_share_context_text);
		shareTextView.setOnClickListener(this);
		commentButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}
	@Override
	protected void bindListeners() {
		super.bindListeners();
		// Both receivers registered here are unregistered in onDestroy. A "com.obvetro.updatedetail"
		// broadcast rebinds the pager adapter.
		registerReceiver(reloadReceiver, new IntentFilter("com.obvetro.updatedetail"));
		// UpdateUserImgReceiver is an inner class of the pager adapter, so a new adapter instance
		// is created here just to own the receiver.
		DetailContentPagerAdapter updateUserInfo = new DetailContentPagerAdapter();
		updateReceiver = updateUserInfo.new UpdateUserImgReceiver();
		registerReceiver(updateReceiver, new IntentFilter("com.obvetro.wewise.DetailContentPagerAdapter.ReceiverAction"));
	}
	public void setUpdateListener(ContentUpdateListener updateListener) {
		this.updateListener = updateListener;
	}
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return super.onContextItemSelected(item);
	}
	/**
	 * Looks up the intent's conId among the articles in the data extra, matching it against
	 * getWordCount, which DetailLoadTask fills from kConId. On a match, currentIndex becomes that
	 * position, contentTxt is hidden and true is returned. With conId -1, no match or no data, it
	 * returns false; a missing data extra leaves contents null.
	 */
	final boolean selectContentById() {
		int currentId = getIntent().getIntExtra("conId", -1);
		if (currentId != -1) {
			contents = ((List) getIntent().getSerializableExtra("data"));
			Log.i("detail", "detailContentActivity details:"+ contents);
			if (contents != null) {
				for (int i = 0; i < contents.size(); i++) {
					if (contents.get(i).getWordCount() == currentId) {
						currentIndex = i;
						contentTxt.setVisibility(View.GONE);
						return true;
					}
				}
			}
		}
		return false;
	}
	@Override
	protected void initData() {
		collectButton.setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		loadText.setVisibility(View.GONE);
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.show();
		// Loads categoryId for the current user. The reply is parsed on the UI thread in
		// parseContentResponse.
		new DetailLoadTask(categoryId, AppConfig.userId).execute(new String[]{"http://203.0.113.25:8080/app-service/api/Content_queryThirdConByCateTitle.do"});
	}
	final void loadCategoryData() {
		com.httpkit.core.util.LogUtils.d(new StringBuilder(String.valueOf(categoryId)).append("id------").toString());
		new LoadContentTask(this).execute(new Integer[]{Integer.valueOf(categoryId)});
	}
	@Override
	protected void onResume() {
		super.onResume();
		if (nightMode) {
			viewPager.setBackgroundColor(-13487566);
		} else {
			viewPager.setBackgroundColor(getResources().getColor(R.color.defaultcolor));
		}
	}
	/**
	 * Starts a ContentFetchTask for the given article with these arguments. onActivityResult
	 * passes dragType 2, with userComId 0 and fetchCount false, after a comment was stored.
	 */
	public void updateContentState(int dragType, DetailContent refresh, int userComId, boolean fetchCount) {
		new ContentFetchTask(this, fetchCount, refresh, dragType, userComId).execute(new Void[0]);
	}
	/**
	 * Merges fetched comments into refresh's replies and returns refresh itself; a comment already
	 * present by equals is skipped. Null data leaves refresh as it was, and a null reply list is
	 * replaced by data directly.
	 */
	DetailContent mergeStories(DetailContent refresh, List data, int loadType) {
		if (data != null) {
			List replies = refresh.getReplies();
			if (replies != null) {
				// load type 2 puts the new items in front, others are appended
				if (loadType == 2) {
					// Walking backwards keeps data's order: inserting c, then b, then a at index 0
					// over [x] gives [a, b, c, x].
					for (int i = data.size() - 1; i >= 0; i--) {
						if (!replies.contains(data.get(i))) {
							replies.add(0, (DetailContentComment)data.get(i));
						}
					}
				} else {
					for (Iterator iterator = data.iterator(); iterator.hasNext();) {
						DetailContentComment story = (DetailContentComment) iterator.next();
						if (!replies.contains(story)) {
							replies.add(story);
						}
					}
				}
				refresh.setReplies(replies);
			} else {
				refresh.setReplies(data);
			}
		}
		return refresh;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		case R.id.detail_content_txt:
			viewPager.setCurrentItem(0);
			break;
		case R.id.detailcontent_comment:
			// Needs a connection and a current article. The article is then re-read from the
			// pager's visible page, and its id is sent to the comment screen, whose result returns
			// to onActivityResult with request code 1.
			if (MyApplication.checkNetworkWithToast(this) && contents != null && currentIndex < contents.size()
					&& currentContent != null) {
				int currentItem = viewPager.getCurrentItem();
				if (currentItem <= contents.size() - 1) {
					currentContent = contents.get(currentItem);
					Intent detailActivity = new Intent("com.obvetro.wewise.DetailContentCommentLastActivity");
					detailActivity.putExtra("title", getIntent().getStringExtra("title"));
					detailActivity.putExtra("conId", currentContent.getWordCount());
					startActivityForResult(detailActivity, 1);
					break;
				}
			}
			break;
		case R.id.detailcontent_collect:
			if (MyApplication.checkNetworkWithToast(this) && currentContent != null) {
				int currentItem = viewPager.getCurrentItem();
				if (currentItem <= contents.size() - 1) {
					currentContent = contents.get(currentItem);
					// The icon itself holds the favourite state. Comparing constant states tells
					// whether the collect drawable is showing, and the click flips both the icon
					// and the article's recommended flag.
					if (collectButton.getDrawable().getConstantState().equals(
							getResources().getDrawable(R.drawable.collect).getConstantState())) {
						collectButton.setImageResource(R.drawable.uncollect);
						currentContent.setRecommended(false);
					} else {
						collectButton.setImageResource(R.drawable.collect);
						currentContent.setRecommended(true);
					}
					// Called for both directions of the toggle, after the flag has been flipped.
					addFavorite();
					break;
				}
			}
			break;
		case R.id.detailcontent_share:
		case R.id.activity_share_context_text:
			if (MyApplication.checkNetworkWithToast(this) && currentContent != null) {
				// The SDK is initialised on every share and stopped in onDestroy.
				ShareSDK.initSDK(this);
				OnekeyShare oks = new OnekeyShare();
				int currentItem = viewPager.getCurrentItem();
				if (currentItem <= contents.size() - 1) {
					currentContent = contents.get(currentItem);
					// content is the field ShareHandler reads on success to report the share with
					// this article's id.
					content = currentContent;
					oks.setCallback(this);
					oks.setNotification(R.drawable.logonew, new StringBuilder(String.valueOf(getString(R.string.app_name))).toString());
					oks.setTitle(new StringBuilder(String.valueOf(getString(R.string.app_name))).toString());
					// coverUrl holds kConSummary from the load, so the share text is that summary
					// followed by the share link with this article's id.
					oks.setText(new StringBuilder(String.valueOf(currentContent.getCoverUrl()))
							.append("http://203.0.113.25:8080/app-service/api/Mutunal_getMessageByMutunal.do")
							.append("?type=content&conId=").append(currentContent.getWordCount()).toString());
					oks.setTitleUrl("http://www.knowledge.example");
					oks.setSite(getString(R.string.app_name));
					// Path of the ImageLoader disk-cache entry for the article image, since
					// audioUrl holds kConImgUrl.
					oks.setImagePath(ImageLoader.getInstance().getDiskCache().get("http://203.0.113.10:8080/app-service/"
							+ currentContent.getAudioUrl()).getPath());
					oks.setUrl("http://203.0.113.25:8080/app-service/api/Mutunal_getMessageByMutunal.do?type=content&conId="
							+ currentContent.getWordCount());
					oks.show(this);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The composer returns 1 after a comment was stored: fetch the newer comments.
		if (requestCode == 1 && resultCode == 1 && currentContent != null) {
			updateContentState(2, currentContent, 0, false);
		}
	}
	private void addFavorite() {
		new FavoriteTask(this).execute(new String[] { "http://203.0.113.25:8080/app-service/api/UserFavorite_addUserFavorite.do" });
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling means a swipe was released. The pending timer is cancelled without marking the
		// article read, and the next onPageSelected may start a new one.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			stopReadTimer(false);
		}
	}
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {

	}
	/**
	 * Fetches one category's articles on a worker thread, then parses them on the UI thread.
	 */
	public class DetailLoadTask extends AsyncTask {

		private int userId;
		int categoryId;
		/**
		 * Replaced by the server's categoryDate when the reply has one.
		 */
		String categoryDate = "2012-7-30 1:1:1";
		final DetailContentActivity activity = DetailContentActivity.this;
		public DetailLoadTask(int categoryId, int userId) {
			this.categoryId = categoryId;
			this.userId = userId;
		}
		@Override
		protected String doInBackground(Object... params) {
			return fetchContent((String[]) params);
		}
		protected String fetchContent(String... urls) {
			String result = null;
			try {
				JSONObject param = new JSONObject();
				param.put("categoryId", categoryId);
				param.put("userId", userId);
				// The date sent is read from prefs with the category id as the key text, e.g. key
				// "12" for category 12. The default is the same as the field's initial value.
				param.put("categoryDate", AppConfig.prefs.getString(new StringBuilder(String.valueOf(categoryId)).toString(), "2012-7-30 1:1:1"));
				result = HttpHelper.post(param.toString(), urls[0], "content");
				com.httpkit.core.util.LogUtils.d("----333333333333333---"+result);
			} catch (Exception e) {
				com.httpkit.core.util.LogUtils.d("三级内容解析出错 ");
				result = null;
			}
			return result;
		}
		@Override
		protected void onPostExecute(Object result) {
			parseContentResponse((String) result);
		}
		protected void parseContentResponse(String result) {
			super.onPostExecute(result);
			// Null and a reply equal to the toast text are handled alike: both show a toast and
			// send handler2 message 1, then 0.
			if (result == null) {
				ToastUtil.show(DetailContentActivity.this, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
				handler2.sendEmptyMessage(1);
				handler2.sendEmptyMessage(0);
				return;
			}
			if (result.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
				ToastUtil.show(DetailContentActivity.this, result);
				handler2.sendEmptyMessage(1);
				handler2.sendEmptyMessage(0);
			} else {
				List contents = new ArrayList();
				try {
					JSONObject jsonObj = new JSONObject(result);
					if (jsonObj.has("categoryDate")) {
						categoryDate = jsonObj.getString("categoryDate");
					}
					JSONArray jsonArr = null;
					// isNull(0) is also true for an empty array, so an empty contentList ends here
					// after sending only message 0.
					if (!jsonObj.getJSONArray("contentList").isNull(0)) {
						jsonArr = jsonObj.getJSONArray("contentList");
					} else {
						handler2.sendEmptyMessage(0);
						return;
					}
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject json = jsonArr.getJSONObject(i);
						JSONObject jsonContent = json.getJSONObject("content");
						// kConId becomes wordCount, which serves as the article id in the comment,
						// share and conId lookups. kConImgUrl goes to audioUrl, kConSummary to
						// coverUrl, kConSubhead to content, kConPraiseCount to viewCount and
						// isShow to pinned.
						int position = jsonContent.getInt("categoryId");
						int wordCount = jsonContent.getInt("kConId");
						String imgUrl = jsonContent.getString("kConImgUrl");
						int sortOrder = jsonContent.getInt("kConSerial");
						String subhead = jsonContent.getString("kConSubhead");
						String coverUrl = jsonContent.getString("kConSummary");
						int isPinned = jsonContent.getBoolean("isShow") ? 1 : 0;
						String kConTitle = jsonContent.getString("kConTitle");
						int kConPraiseCount = jsonContent.getInt("kConPraiseCount");
						String createDate = null;
						if (jsonContent.has("kConCreateDate")) {
							createDate = jsonContent.getString("kConCreateDate");
						}
						List comments = JsonParser.parseStories(AppConfig.database, json.getJSONArray("story"), wordCount);
						List replies = JsonParser.parseComments(json.getJSONArray("comment").toString());
						DetailContent detailContent = new DetailContent();
						detailContent.setReplies(replies);
						// A missing kConCreateDate leaves createDate null, which String.valueOf
						// turns into the text "null".
						detailContent.setSummary(new StringBuilder(String.valueOf(createDate)).toString());
						detailContent.setContent(subhead);
						detailContent.setComments(comments);
						detailContent.setPosition(position);
						detailContent.setWordCount(wordCount);
						detailContent.setAudioUrl(imgUrl);
						detailContent.setSortOrder(sortOrder);
						if (json.has("contentIsFav")) {
							// Recommended is set only when contentIsFav is present, and only the
							// value 1 counts as true.
							detailContent.setRecommended(json.getInt("contentIsFav") == 1);
						}
						detailContent.setCoverUrl(coverUrl);
						detailContent.setKConTitle(kConTitle);
						detailContent.setViewCount(kConPraiseCount);
						detailContent.setPinned(isPinned == 1);
						contents.add(detailContent);
					}
					// The parsed list goes to SaveDetailTask, not into the activity's contents
					// field. A parse error is only printed.
					new SaveDetailTask(this, contents).execute(new Void[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Posts the timer 10 s ahead. timerState 1 marks it pending so stopReadTimer can remove it.
	 */
	private void startReadTimer() {
		readTimer = new ReadTimerTask(this);
		handler2.postDelayed(readTimer, 10000L);
		timerState = 1;
	}
	private class UpdateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Setting the same adapter again makes the pager rebuild its pages from the current
			// data.
			viewPager.setAdapter(pagerAdapter);
		}

	}
	/**
	 * Removes the queued read timer if there is one. With markRead true, the current article is
	 * also reported read on a background thread, even when no timer was pending.
	 */
	void stopReadTimer(boolean markRead) {
		if (timerState == 1) {
			handler2.removeCallbacks(readTimer);
			timerState = 0;
		}
		if(markRead){
			markContentRead(currentContent);
		}
	}
	private void showContent(DetailContent content) {
		currentContent = content;
		titleText.setText(new StringBuilder(String.valueOf(content.getKConTitle())).toString());
	}
	private Runnable readTimer;
	/**
	 * Holds 1 while a readTimer is queued on handler2 and 0 after stopReadTimer removes it.
	 */
	private int timerState = 0;
	private void markContentRead(DetailContent currentItem) {
		if (currentItem != null) {
			new Thread(new MarkReadTask(this, currentItem)).start();
		}
	}
	@Override
	public void onPageSelected(int position) {
		// The guide shows only until the contentud_guide preference is set, which happens right
		// after the first showing.
		PopupWindow popupWindow = GuidePopup.createGuidePopup("contentud_guide",
				R.drawable.contentud, rootView, this, Gravity.CENTER);
		if (popupWindow != null && !AppConfig.prefs.getBoolean("contentud_guide",false)) {
			popupWindow.showAtLocation(rootView, Gravity.CENTER, 20, 20);
			AppConfig.prefs.edit().putBoolean("contentud_guide", true).commit();
		}
		// Only a warning: the page change goes on without a connection.
		if (!MyApplication.isNetworkAvailable(this)) {
			ToastUtil.show(this, "请联网不然没法记录最近阅读");
		}
		currentIndex = position;
		// A position past the end of the article list hides groundLayout instead.
		if (currentIndex < contents.size()) {
			groundLayout.setVisibility(View.VISIBLE);
			showContent(contents.get(currentIndex));
			setContent(currentContent);
			updateCountdownDot(currentContent);
			// The collect icon mirrors the article's recommended flag, which onClick later reads
			// back from the drawable.
			if (currentContent.isRecommended()) {
				collectButton.setImageResource(R.drawable.collect);
			} else {
				collectButton.setImageResource(R.drawable.uncollect);
			}
			// Runs LoadCurrentTask 2 s after each selection.
			handler2.postDelayed(new LoadCurrentTask(this), 2000L);
		} else {
			groundLayout.setVisibility(View.GONE);
		}
	}
	private void updateCountdownDot(DetailContent content) {
		// When isFavorite is true, the end dot shows and no timer starts. Otherwise the start dot
		// shows and the 10 s read timer begins.
		if (content.isFavorite()) {
			dotStart.setImageResource(R.drawable.dot_end);
		} else {
			dotStart.setImageResource(R.drawable.dot_start);
			startReadTimer();
		}
	}
	private void saveReadIds(boolean readReported) {
		new Thread(new SaveConIdsTask(this)).start();
	}
	@Override
	public void onBackPressed() {
		// Read progress is reported first, then the timer is cancelled without marking, and read
		// ids are saved on a background thread before the activity finishes.
		reportReadStatus();
		stopReadTimer(false);
		saveReadIds(readReported);
		super.onBackPressed();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (reloadReceiver != null) {
			unregisterReceiver(reloadReceiver);
		}
		if (updateReceiver != null) {
			unregisterReceiver(updateReceiver);
		}
		ShareSDK.stopSDK(this);
	}
	/**
	 * Items read during this visit; reportReadStatus does nothing while the list is empty.
	 */
	List readList = new ArrayList();
	private void reportReadStatus() {
		if (readList.size() != 0) {
			if (needSave) {
				// Tells the experience gained from the pageIndex articles read here.
				showToast(MyApplication.getExperienceText(pageIndex));
			}
			if (!MyApplication.isNetworkAvailable(this)) {
				ToastUtil.show(this, "请联网不然没法记录最近阅读");
			} else if (AppConfig.userId != -1 && AppConfig.userId != 0) {
				// The read score is uploaded only when userId is neither -1 nor 0.
				new UploadScoreTask(this).execute(new String[]{"http://203.0.113.25:8080/app-service/api/Score_setUserRead.do"});
			}
		}
	}
}
