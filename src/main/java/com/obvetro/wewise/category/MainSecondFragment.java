/*
 * Shows the top-level categories and recommendations in a pull-to-refresh list, syncing them from
 * a server and a local database. initListeners starts a CategoryLoadTask when a network is
 * available, otherwise it posts message 3. The server result is merged into categories and saved
 * by background runnables, and each save posts message 3. That message reloads local data through
 * LoadCategoriesTask, which leads to message 18 and the adapter. Public static lists and maps hold
 * the recommendation list and category lookups for code outside the fragment, and two broadcast
 * receivers update share locks and the night-mode background.
 */
package com.obvetro.wewise.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.adapter.content.ContentListAdapter;
import com.obvetro.wewise.cn.content.CategoryContent;
import com.obvetro.wewise.db.DatabaseHelper;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;
import com.httpkit.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainSecondFragment extends BaseFragment {

	/** 数据库操作对象 */
	SQLiteDatabase database = AppConfig.database;

	/**
	 * Set true by a pull-down refresh and reset to false whenever message 0 is handled.
	 */
	public static boolean pullRefreshed;
	/**
	 * Recreated in initViews, refilled by LoadCategoriesTask and passed to the adapter when it is
	 * built.
	 */
	public static List recommendList;
	public static Map<Integer, String> categoryIdToTitle = new HashMap();
	public static List<String> categoryTitleList = new ArrayList();
	/**
	 * Filled by fillCategoryMaps with one single-entry title-to-id map per category, in list
	 * order.
	 */
	public static List<Map<String, Integer>> categoryTitleMaps = new ArrayList();
	public static Map<Integer, String> categoryIdToImgUrl = new HashMap();
	PullToRefreshListView pullToRefreshListView;
	ListView listView;
	ContentListAdapter adapter;
	/**
	 * List position is display order; server entries replace or append to it, and a local load
	 * replaces it wholesale.
	 */
	List<CategoryContent> categories;

	private View rootView;
	private View footerView;

	/**
	 * Background tasks and runnables post message codes here, so the view work in MainHandler runs
	 * on the looper of the thread that constructs the fragment.
	 */
	Handler handler = new MainHandler(this);

	private CategoryReadReceiver categoryReadReceiver;
	private NightModeReceiver nightModeReceiver;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.main_fragmentsecond_content_xml;
	}

	@Override
	protected void initViews() {
		rootView = getContentView();

		// Fresh lists are created before any load task runs, because the tasks call clear, add and
		// size on them.
		categories = new ArrayList();
		recommendList = new ArrayList();

		database = DatabaseHelper.getInstance(getActivity()).getWritableDatabase();

		footerView = rootView.findViewById(R.id.footercacheview);
		// In night mode the background value is a color int, otherwise a drawable resource id,
		// which is why the two branches call different setters.
		nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
		AppConfig.background = nightMode ? -13487566 : R.drawable.bg;
		if (nightMode) {
			footerView.setBackgroundColor(AppConfig.background);
		} else {
			footerView.setBackgroundResource(AppConfig.background);
		}

		this.pullToRefreshListView = ((PullToRefreshListView) this.rootView.findViewById(R.id.listview_content));
		listView = this.pullToRefreshListView.getRefreshableView();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	protected void initData() {
		// Both pull directions are enabled; RefreshListener answers either one by posting message
		// 0.
		this.pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		this.pullToRefreshListView.setOnRefreshListener(new RefreshListener(this));
	}

	@Override
	protected void initListeners() {
		// 请求一级标题
		loadFirstCategories();

		this.categoryReadReceiver = new CategoryReadReceiver();
		this.activity.registerReceiver(this.categoryReadReceiver,
				new IntentFilter("com.obvetro.wewise.fragment.Main_MyFragemntSecond.MyReceiver"));

		/** 用于改变夜间模式背景的 */
		this.nightModeReceiver = new NightModeReceiver();
		this.activity
				.registerReceiver(this.nightModeReceiver, new IntentFilter("com.obvetro.wewise.fragment.Main_MyFragemntSecond.NightReceiver"));

	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		if (adapter != null)
			adapter.stopTimer();
		if (nightModeReceiver != null) {
			getActivity().unregisterReceiver(nightModeReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Updates only the first category whose id matches the "categoryId" extra (default 1), and
		// redraws only when its read flag changed. For example, if category 4 is unread and the
		// result says read, the flag is set and the adapter notified; if the flag already matches,
		// the method returns without a redraw.
		if (data != null) {
			int categoryId = data.getIntExtra("categoryId", 1);

			for (int i = 0; i < categories.size(); i++) {
				if (categoryId == categories.get(i).getCategoryId()) {

					CategoryContent onetitle = categories.get(i);

					boolean wasRead = onetitle.isCategoryReaded();
					boolean isRead = data.getBooleanExtra("isCategoryReaded", false);
					if (wasRead != isRead) {
						onetitle.setCategoryReaded(data.getBooleanExtra("isCategoryReaded", false));
						categories.set(i, onetitle);

						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
					return;
				}
			}
			return;
		}
	}

	private void loadFirstCategories() {
		// Offline, message 3 goes straight to the local database load; online, the server task
		// runs first and falls back to message 3 on failure. The -1 argument makes parseCategories
		// keep every category in the response.
		boolean isNetworkConnected = MyApplication.isNetworkAvailable(getActivity());
		if(isNetworkConnected){
			new CategoryLoadTask(-1).execute("http://203.0.113.25:8080/wewise-service/api/Category_queryFirstCategory.do");
			
		}else{
			handler.sendEmptyMessage(3);
		}
	}

	/**
	 * 加载本地一级标题
	 */
	final void loadLocalData() {
	  // Loading stays visible until LoadCategoriesTask.showResult hides it; each call runs the
	  // task on a newly created cached thread pool.
	  showLoading();
		new LoadCategoriesTask(this).executeOnExecutor(Executors.newCachedThreadPool(), new Void[0]);
	}

	final void fillCategoryMaps() {
		// The lookups are rebuilt only when more than five categories are loaded; with five or
		// fewer, the previous contents stay. With six categories, the two lists get six entries
		// each, and the id-keyed maps get up to six, since duplicate ids overwrite each other.
		if (this.categories != null && this.categories.size() > 5) {
			categoryTitleList.clear();
			categoryTitleMaps.clear();
			categoryIdToTitle.clear();
			categoryIdToImgUrl.clear();
			for (CategoryContent onetitle : categories) {
				Map map = new HashMap();
				map.put(onetitle.getCategoryTitle(), onetitle.getCategoryId());
				categoryTitleList.add(onetitle.getCategoryTitle());
				categoryTitleMaps.add(map);
				categoryIdToTitle.put(onetitle.getCategoryId(), onetitle.getCategoryTitle());
				categoryIdToImgUrl.put(onetitle.getCategoryId(), onetitle.getCategoryImgUrl());
			}
		}
	}

	class NightModeReceiver extends BroadcastReceiver {
		NightModeReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Re-reads the night-mode preference and reapplies the background the same way
			// initViews does.
			if ("com.obvetro.wewise.fragment.Main_MyFragemntSecond.NightReceiver".equals(intent.getAction())) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
				AppConfig.background = nightMode ? -13487566 : R.drawable.bg;
				if (nightMode) {
					footerView.setBackgroundColor(AppConfig.background);
				} else {
					footerView.setBackgroundResource(AppConfig.background);
				}
			}
		}
	}

	/**
	 * 加载服务器的一级标题
	 */
	class CategoryLoadTask extends AsyncTask<String, Integer, String> {

		/**
		 * These hold the category and content dates from the response; the save runnables write
		 * them to preferences after saving, and the next request sends them back.
		 */
		String lastCategoryDate = "2012-7-30 1:1:1";
		String lastConDate = "2012-7-30 1:1:1";
		private int requestedCategoryId;
		/** 外部片段，供保存线程访问 */
		final MainSecondFragment fragment = MainSecondFragment.this;

		@Override
		protected String doInBackground(String... params) {
			return fetchCategories(params);
		}

		@Override
		protected void onPostExecute(String result) {
			handleResult(result);
		}

		/**
		 * Only -1 makes parseCategories collect categories; any other id adds none.
		 */
		public CategoryLoadTask(int categoryId) {
			this.requestedCategoryId = categoryId;
		}

		protected String fetchCategories(String... params) {
			String result = null;
			JSONObject json = new JSONObject();
			try {
				AppConfig.prefs = getActivity().getSharedPreferences("obvetro_wewise", Context.MODE_PRIVATE);
				// The request body sends the stored category date (preference key "onetitle"), the
				// stored content date and the user id, posted with a signature to params[0].
				json.put("categoryDate", AppConfig.prefs.getString("onetitle", "2012-7-30 1:1:1"));
				json.put("conDate", AppConfig.prefs.getString("conDate", "2012-7-30 1:1:1"));
				json.put("userId", AppConfig.userId);
				result = HttpHelper.postSigned(params[0], json.toString());
				if (result == null) {
					Log.i("ofelia", "recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):" + "null");
				} else if (result != null) {
					// The six blocks below only log. For each categoryId from 1 to 6 they log up
					// to 70 characters from that category's entry, or the whole response when it
					// is absent. For example, an entry at index 100 of a 150-character response
					// logs substring(100, 150).
					int start = result.indexOf("\"categoryId\":1,\"categoryImgUrl\"");
					if (start != -1) {
						Log.i("ofelia",
								"recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):"
										+ result.substring(start, Math.min(start + 70, result.length())));
					} else {
						Log.i("ofelia", "recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):" + result + ".");
					}
					start = result.indexOf("\"categoryId\":2,\"categoryImgUrl\"");
					if (start != -1) {
						Log.i("ofelia",
								"recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):"
										+ result.substring(start, Math.min(start + 70, result.length())));
					} else {
						Log.i("ofelia", "recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):" + result + ".");
					}
					start = result.indexOf("\"categoryId\":3,\"categoryImgUrl\"");
					if (start != -1) {
						Log.i("ofelia",
								"recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):"
										+ result.substring(start, Math.min(start + 70, result.length())));
					} else {
						Log.i("ofelia", "recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):" + result + ".");
					}
					start = result.indexOf("\"categoryId\":4,\"categoryImgUrl\"");
					if (start != -1) {
						Log.i("ofelia",
								"recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):"
										+ result.substring(start, Math.min(start + 70, result.length())));
					} else {
						Log.i("ofelia", "recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):" + result + ".");
					}
					start = result.indexOf("\"categoryId\":5,\"categoryImgUrl\"");
					if (start != -1) {
						Log.i("ofelia",
								"recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):"
										+ result.substring(start, Math.min(start + 70, result.length())));
					} else {
						Log.i("ofelia", "recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):" + result + ".");
					}
					start = result.indexOf("\"categoryId\":6,\"categoryImgUrl\"");
					if (start != -1) {
						Log.i("ofelia",
								"recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):"
										+ result.substring(start, Math.min(start + 70, result.length())));
					} else {
						Log.i("ofelia", "recommend and category from web(FragemntSecond>VisterOneTitleAsyncTask):" + result + ".");
					}
				}
			} catch (JSONException e) {
				// A JSON build failure returns null, which handleResult treats like a network
				// failure.
				LogUtils.d(e.getMessage(), e);
				result = null;
			}
			return result;
		}

		protected void handleResult(String result) {
			super.onPostExecute(result);
			hideLoading();
			// A null result, or the fixed network-failure text, shows a toast and falls back to
			// the local data through message 3.
			if ((result == null) || ("报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result))) {
				ToastUtil.show(getActivity(), result);
				handler.sendEmptyMessage(3);
			} else {
				parseCategories(result);
			}
		}

		/**
		 * 解析服务器一级标题json数据
		 */
		private void parseCategories(String result) {
			try {
				JSONObject json = new JSONObject(result);
				// A null first element in "Categories" sends the fragment to local data without
				// merging; the "Recommend" handling below still runs.
				if (json.getJSONArray("Categories").isNull(0)) {
					handler.sendEmptyMessage(3);
				} else {
					List categoryFromNet = new ArrayList();
					JSONArray catoryArray = json.getJSONArray("Categories");
					try {
						// Each element must carry all four keys; a missing key throws into the
						// inner catch, which stops the loop and skips the merge.
						for (int i = 0; i < catoryArray.length(); i++) {
							JSONObject tempJsonObject = catoryArray.getJSONObject(i);

							String categoryTitle = tempJsonObject.getString("categoryTitle");
							String categorySubhead = tempJsonObject.getString("categorySubhead");
							String categoryImgUrl = tempJsonObject.getString("categoryImgUrl");
							int categoryId = tempJsonObject.getInt("categoryId");
							if (this.requestedCategoryId == -1) {
								CategoryContent onetitle = new CategoryContent();
								onetitle.setCategoryId(categoryId);
								onetitle.setCategoryImgUrl(categoryImgUrl);
								onetitle.setCategoryTitle(categoryTitle);
								onetitle.setCategorySubhead(categorySubhead);

								categoryFromNet.add(onetitle);
							}

						}

						// Server entries replace local ones with the same id in place, and new ids
						// are appended. Only the original entries are scanned, so appended entries
						// are not matched against each other. Example: local ids [1, 2] and server
						// ids [2, 3] give [1, server 2, 3].
						int orginalCount = MainSecondFragment.this.categories.size();
						for (CategoryContent onetitle : (List<CategoryContent>) categoryFromNet) {
							boolean isExisted = false;

							for (int i = 0; i < orginalCount; i++) {
								if (MainSecondFragment.this.categories.get(i).getCategoryId() != onetitle.getCategoryId()) {
									continue;
								}
								MainSecondFragment.this.categories.set(i, onetitle);
								isExisted = true;
								Log.i("ofelia",
										"categories from web replace category(FragemntSecond>handler):"
												+ onetitle.toString().substring(onetitle.toString().indexOf("categoryId"),
														onetitle.toString().indexOf("categoryImgUrl")));
								break;
							}
							if (!isExisted) {
								MainSecondFragment.this.categories.add(onetitle);
								Log.i("ofelia",
										"categories from web add to category(FragemntSecond>handler):"
												+ onetitle.toString().substring(onetitle.toString().indexOf("categoryId"),
														onetitle.toString().indexOf("categoryImgUrl")));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (MainSecondFragment.this.categories == null) {
						handler.sendEmptyMessage(3);
					}

					// A non-empty list stores the response's category date and saves in the
					// background; the runnable posts message 3 when done.
					if (MainSecondFragment.this.categories.size() == 0) {
						handler.sendEmptyMessage(3);
					} else {
						if (json.has("categoryDate")) {
							this.lastCategoryDate = json.getString("categoryDate");
						}
						new Thread(new SaveCategoriesRunnable(this)).start();
					}

				}
				// Kept for SaveRecommendRunnable, which stores it only after caching
				// recommendations.
				if (json.has("conMaxDate")) {
					this.lastConDate = json.getString("conMaxDate");
				}
				JSONArray recommendArr = json.getJSONArray("Recommend");
				// A null first recommendation ends loading with message 0. Otherwise
				// SaveRecommendRunnable caches the items and posts message 3, so after both saves
				// the local load can run twice.
				if (recommendArr.isNull(0)) {
					handler.sendEmptyMessage(0);
				} else {
					new Thread(new SaveRecommendRunnable(this, recommendArr)).start();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	class CategoryReadReceiver extends BroadcastReceiver {
		CategoryReadReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Clears the share lock on the first category matching the "categoryId" extra (default
			// 0) and redraws if an adapter exists.
			if ((categories == null) || (intent == null)) {
				return;
			}
			int currentShareId = intent.getIntExtra("categoryId", 0);
			for (int i = 0; i < categories.size(); i++) {
				CategoryContent onetitle = categories.get(i);
				if (currentShareId == onetitle.getCategoryId()) {

					onetitle.setShareLock(false);
					categories.set(i, onetitle);
					if (adapter != null)
						adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}
}
