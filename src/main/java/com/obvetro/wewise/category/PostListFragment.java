/*
 * Shows a pull-to-refresh list of posts under three tabs, all, hot and elite, which map to types
 * 0, 1 and 2, and keeps the list in step with a local broadcast about edited or removed posts.
 * Setup builds the list and requests the banner header that AdHeaderCallback adds. Then loadPosts
 * shows the cached list for the current type and page before starting a thread for newer posts.
 * Tab taps and onLoadMore also go through requestPosts, which picks the thread by type and uses
 * getLastPostId for the paging anchor. Shared state is the static page, the inherited currentPage
 * and the filterId set by tab taps.
 */
package com.obvetro.wewise.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.httpkit.core.http.HttpRequest;
import com.httpkit.core.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.add.MyPostActivity;
import com.obvetro.wewise.activity.fatx.FatxBaseActivity;
import com.obvetro.wewise.activity.more.ApplicationRecommendActivity;
import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.cn.zhaoniansheng.fragment.ui.IndicatorFragmentActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PostListFragment extends FatxBaseActivity implements
		View.OnClickListener, FatxListAdapter.LoadMoreListener {

	/**
	 * A "post" extra removes that post from the list and its cache. Without it, a "zhao" extra
	 * replaces the entry at "position", a missing "zhao" reloads the current filter, and an
	 * "UpdatePost" flag then reloads the current tab.
	 */
	class PostChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("Main_MyFragemntThird.sample.ACTION".equals(action)) {
				int postion = intent.getIntExtra("position", 0);
				UserPost post = (UserPost) intent.getSerializableExtra("post");
				
				if (post != null) {
					List<UserPost> lists = getComments();
					if (lists != null && lists.contains(post)) {
						lists.remove(post);
						removeCachedComment(post, page);
						getAdapter().notifyDataSetChanged();
					}
				} else {
					post = (UserPost) intent.getSerializableExtra("zhao");
					if (post == null) {
						loadInitialPosts(getFilterType(filterId));
						initFilterTabs(getContentView());
						listView.setSelection(listPosition);
					} else {
						// Out-of-range positions are ignored: position 5 with five loaded posts
						// changes nothing.
						if (getComments().size() > postion) {
							getComments().set(postion, post);
							getAdapter().notifyDataSetChanged();
						}
					}

					if (intent != null
							&& intent.getBooleanExtra("UpdatePost", false)) {
						loadPosts(page, currentPage);

					}
				}
			}
		}
	}

	/**
	 * Static, so all instances share one page; it is passed with the type to getCachedList and
	 * removeCachedComment.
	 */
	public static int page = 0;
	private Spinner headerSpinner = IndicatorFragmentActivity.titleSpinner;
	private Intent intent;
	private com.httpkit.core.BitmapUtils imageLoader;
	private int filterId = 0;
	PullToRefreshListView refreshList;
	GestureDetector gestureDetector;
	RadioGroup filterGroup;
	private RadioButton allRadio, hotRadio, eliteRadio;
	int listPosition = 0;
	/**
	 * Copied from the static IndicatorFragmentActivity field when this object is built;
	 * initListeners reads it again.
	 */
	private View headerView = IndicatorFragmentActivity.headerView;
	private View rootView;
	/**
	 * loadPosts sets lastLoadTime, and onClick compares clickTime against it to throttle repeat
	 * tab taps.
	 */
	private long lastLoadTime, clickTime;
	PopupWindow popupWindow;
	private List postList = new ArrayList();
	private Map postMap = new HashMap(), cacheMap = new HashMap();
	private List pinnedList = new ArrayList();
	private List elitePostList = new ArrayList();
	private ListView postListView;
	TextView toastText;
	private Animation showAnimation, hideAnimation;
	private PostChangeReceiver changeReceiver;

	public Handler handler = new PostListHandler(this);

	private String postsUrl = "http://203.0.113.25:8080/wewise-service/api/PostComment_getAllPostCommentObj.do";

	void hideToast(TextView textView) {
		if (textView != null) {
			textView.startAnimation(this.hideAnimation);
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * setupListView runs before loadCachedPosts because AdHeaderCallback adds its header to the
	 * listView that setupListView assigns.
	 */
	private void initViews(View view) {
		if (IndicatorFragmentActivity.appShopView != null)
			IndicatorFragmentActivity.appShopView.setOnClickListener(this);

		imageLoader = ImageUtils.getImageLoader(activity);

		refreshList = (PullToRefreshListView) view
				.findViewById(R.id.listView);
		postListView = refreshList.getRefreshableView();
		setupListView(postListView, this);
		loadCachedPosts();

		toastText = (TextView) view.findViewById(R.id.toast_txt);
		showAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.text_toastshow_animation);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.text_toastcancel_animation);

		bindHeaderClick();
		initFilterTabs(getContentView());
		setupRefresh(refreshList);

	}

	/**
	 * Sends the user id, passed through HttpHelper.attachVersion, as the "userpost" body field,
	 * and AdHeaderCallback turns the reply into the list header. If putting the id fails, the
	 * error is printed and the request is still sent.
	 */
	private void loadCachedPosts() {
		RequestParams params = new RequestParams();
		JSONObject json = new JSONObject();
		try {
			json.put("userId", AppConfig.userId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		params.addBodyParameter("userpost", HttpHelper.attachVersion(json).toString());
				
		HttpHelper.httpClient.send(HttpRequest.HttpMethod.POST, "http://203.0.113.25:8080/wewise-service/api/PostComment_getAllMiniObj.do", params, new AdHeaderCallback(this));
	}

	private void initFilterTabs(View view) {
		filterGroup = (RadioGroup) view.findViewById(R.id.title_kind_rg);
		allRadio = (RadioButton) view.findViewById(R.id.title_all_rb);
		hotRadio = (RadioButton) view.findViewById(R.id.title_hot_rb);
		eliteRadio = (RadioButton) view.findViewById(R.id.title_elite_rb);
		allRadio.setTag(0);
		hotRadio.setTag(1);
		eliteRadio.setTag(2);
		allRadio.setOnClickListener(this);
		hotRadio.setOnClickListener(this);
		eliteRadio.setOnClickListener(this);
		// filterId 0 means no tab was picked yet. Hot is checked then, matching the default type 1
		// in getFilterType.
		if (filterId == 0)
			hotRadio.setChecked(true);
		else {
			if (filterId == R.id.title_all_rb)
				allRadio.setChecked(true);
			else if (filterId == R.id.title_hot_rb)
				hotRadio.setChecked(true);
			else
				eliteRadio.setChecked(true);
		}
	}

	private void bindHeaderClick() {
		if (headerView != null)
			headerView.setOnClickListener(new ClickHandler(this));
	}

	/**
	 * The result comes from the filterId field, not the argument. The all tab gives 0 and the
	 * elite tab gives 2, and postsUrl is updated to match for both. The hot tab, or no pick yet
	 * (filterId 0), gives 1.
	 */
	private int getFilterType(int filter) {
		int i = 1;
		if (filterId == R.id.title_all_rb) {
			postsUrl = "http://203.0.113.25:8080/wewise-service/api/PostComment_getAllPostCommentObj.do";
			i = 0;
		} else if (filterId == R.id.title_hot_rb) {
			// hot posts keep the default type
		}else if (filterId == R.id.title_elite_rb) {
			postsUrl = "http://203.0.113.25:8080/wewise-service/api/PostComment_getAllElitePost.do";
			i = 2;
		}
		
		return i;
	}

	/**
	 * Returns true when nothing, or an empty list, is cached for this type and page, so a request
	 * from id 0 starts. Returns false when the cached list is shown instead.
	 */
	private boolean loadInitialPosts(int type) {
		List posts = getCachedList(type, page);
		boolean bool;
		if ((posts == null) || (posts.size() < 1)) {
			requestPosts(2, 168, type, 0, page);
			bool = true;
		} else {
			updateListOnUi(2, posts, page);
			bool = false;
		}
		return bool;
	}

	@Override
	public void onResume() {
		super.onResume();
		applyTheme();
	}

	/**
	 * Needs initViews to have run, as it styles refreshList and the tab buttons. By day
	 * listBackground holds a drawable resource id and at night a color value, which is why the two
	 * branches use different setters.
	 */
	private void applyTheme() {
		AppConfig.listBackground = !nightMode ? R.drawable.bg
				: -13487566;

		AppConfig.tabGroupColor = !nightMode ? Color.WHITE : Color.BLACK;

		AppConfig.tabBackground = !nightMode ? R.drawable.rg_bg_selector
				: R.drawable.rg_bg_selector_night;

		AppConfig.tabTextColor = !nightMode ? -1728053248
				: Color.WHITE;

		if (!nightMode)
			refreshList.setBackgroundResource(AppConfig.listBackground);
		else
			refreshList.setBackgroundColor(AppConfig.listBackground);

		filterGroup.setBackgroundColor(AppConfig.tabGroupColor);

		allRadio.setBackgroundResource(AppConfig.tabBackground);
		hotRadio.setBackgroundResource(AppConfig.tabBackground);
		eliteRadio.setBackgroundResource(AppConfig.tabBackground);
		allRadio.setTextColor(AppConfig.tabTextColor);
		hotRadio.setTextColor(AppConfig.tabTextColor);
		eliteRadio.setTextColor(AppConfig.tabTextColor);

	}

	/**
	 * Shows the cached list at once, then asks for posts newer than the first item of
	 * getComments(), since what 2 makes getLastPostId take the head. The argument order is page,
	 * then type.
	 */
	void loadPosts(int page, int type) {
		Calendar calendar = Calendar.getInstance(TimeZone
				.getTimeZone("GMT+8"));
		lastLoadTime = calendar.getTimeInMillis();

		List posts = getCachedList(type, page);

		updateListOnUi(2, posts, page);
		requestPosts(2, 168, type, getLastPostId(2, getComments()),
				page);
	}

	private void setupRefresh(PullToRefreshListView refreshView) {
		refreshView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshView.setOnRefreshListener(new PullRefreshListener(this));
	}

	/**
	 * @param view
	 *            传递进来点击的view
	 */
	@Override
	public void onClick(View view) {
		// A tab tap stores its id in filterId, then reloads when it switches tabs or when at least
		// 5000 ms have passed since lastLoadTime; otherwise it only scrolls to the top. Tapping
		// hot while already on hot 3000 ms after a load only scrolls, while at 6000 ms it reloads.
		switch (view.getId()) {
		case R.id.title_hot_rb:
			filterId = R.id.title_hot_rb;
			clickTime = Calendar.getInstance(
					TimeZone.getTimeZone("GMT+8")).getTimeInMillis();

			if ((currentPage != 1) || (clickTime - lastLoadTime >= 5000L)) {
				currentPage = 1;
				loadPosts(page, currentPage);
			} else {
				listView.setSelection(0);
			}

			return;

		case R.id.title_all_rb:
			filterId = R.id.title_all_rb;
			clickTime = Calendar.getInstance(
					TimeZone.getTimeZone("GMT+8")).getTimeInMillis();
			
			if ((currentPage != 0) || (clickTime - lastLoadTime >= 5000L)) {
				currentPage = 0;
				loadPosts(page, currentPage);
			} else {
				listView.setSelection(0);
			}
			
			return;

		case R.id.title_elite_rb:
			filterId = R.id.title_elite_rb;
			clickTime = Calendar.getInstance(
					TimeZone.getTimeZone("GMT+8")).getTimeInMillis();
			
			if ((currentPage != 2) || (clickTime - lastLoadTime >= 5000L)) {
				currentPage = 2;
				loadPosts(page, currentPage);
			} else {
				listView.setSelection(0);
			}
			
			return;
			
		case R.id.main_appshop:
			intent = new Intent(getActivity(),
					ApplicationRecommendActivity.class);
			intent.putExtra("title", "应用推荐");
			startActivity(intent);
			return;

		// The tag is the post list that AdHeaderCallback set on the banner image.
		case R.id.zhizhi_banner_ad:
			intent = new Intent(getActivity(), MyPostActivity.class);
			intent.putExtra("data", (Serializable) view.getTag());
			intent.putExtra("title", "有奖活动");
			startActivity(intent);
			return;
		}

	}

	/**
	 * Returns 0 for a null or empty list. For ids [50, 49, 48], what 2 gives 50 (the head, for
	 * refresh) and any other what gives 48 (the tail, for loading more).
	 */
	int getLastPostId(int what, List<UserPost> result) {
		int i = 0;
		if (result != null) {
			if (what == 2) {
				if ((result != null) && (result.size() > 0))
					i = result.get(0).getPostId();
			} else {
				if ((result != null) && (result.size() > 0))
					i = result.get(result.size() - 1).getPostId();
			}
		}
		return i;
	}

	/**
	 * Without a cached list for this type and page, lastId is forced to 0 so the request starts
	 * from the beginning. Types 0 and 2 share the category thread with different endpoints, and
	 * type 1 uses the hot thread, the only one given homeInter. Any other type starts nothing.
	 */
	final void requestPosts(int what, int homeInter, int type, int lastId,
			int page) {

		if (getCachedList(type, page) == null) {
			// 第一次
			lastId = 0;
		}

		if (type == 0)
			new FatxBaseActivity.CategoryPostsThread(page, AppConfig.userId, lastId, what, type, 
				"http://203.0.113.25:8080/wewise-service/api/PostComment_getAllPostCommentObj.do").start();
		else if (type == 1)
			new FatxBaseActivity.HotPostsThread(lastId, homeInter, page, what).start();
		else if (type == 2) {
			new FatxBaseActivity.CategoryPostsThread(page, AppConfig.userId, lastId, what, type, 
				"http://203.0.113.25:8080/wewise-service/api/PostComment_getAllElitePost.do").start();
		}
	}

	@Override
	public void onDestroy() {
		// The null check covers destruction before initListeners registered the receiver.
		if (changeReceiver != null)
			getActivity().unregisterReceiver(changeReceiver);
		super.onDestroy();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.title_theme;
	}

	@Override
	protected void initViews() {
		// The base class's handler field is set to the PostListHandler before the first loadPosts.
		rootView = getContentView();
		initViews(rootView);
		super.handler = handler;
		loadPosts(page, getFilterType(filterId));
	}

	@Override
	protected void initListeners() {
		// 注册接收广播
		changeReceiver = new PostChangeReceiver();
		IntentFilter changeFilter = new IntentFilter(
				"Main_MyFragemntThird.sample.ACTION");
		// From API 33 a runtime receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED takes only this app's broadcasts.
		if (Build.VERSION.SDK_INT >= 33) {
			activity.registerReceiver(changeReceiver, changeFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(changeReceiver, changeFilter);
		}
		headerView = IndicatorFragmentActivity.headerView;
		AppConfig.prefs.edit().remove("count").commit();
		
	}

	@Override
	protected void initData() {
	}

	/**
	 * Assigns the inherited listView and commentListener that onClick's scrolling and
	 * AdHeaderCallback's header rely on.
	 */
	protected void setupListView(ListView list,
			FatxListAdapter.LoadMoreListener loadMoreListener) {
		listView = list;
		commentListener = loadMoreListener;
		this.gestureDetector = new GestureDetector(getActivity(),
				new FlingGestureListener(this));
		list.setOnTouchListener(new TouchListener(this));
		list
				.setOnScrollListener(new ListScrollListener(this));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// With popupWindow null, PostListHandler skips its dismiss after the view is gone.
		popupWindow = null;
	}

	@Override
	public void onLoadMore() {
		// Pages older posts: what 1 makes getLastPostId take the last post's id, and currentPage
		// serves as the type so the current tab keeps paging.
		requestPosts(1, 168, currentPage,
				getLastPostId(1, getComments()), page);
	}

}
