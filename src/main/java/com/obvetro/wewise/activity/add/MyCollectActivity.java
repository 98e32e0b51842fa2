/*
 * Lists the user's favourite articles in a pull-to-refresh list that CollectAdapter draws from the
 * shared collects list. loadCollects shows the progress indicator and runs CollectLoadTask against
 * the favourites endpoint. CollectHandler and CollectRefreshListener act on this activity through
 * the package-private helpers dismissLoading, refreshPull and loadCollects. ContentLoadTask posts
 * a list of article ids with the user id and merges the returned articles into collects in place.
 */
package com.obvetro.wewise.activity.add;

import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.collect.CollectAdapter;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏: the user's favourite articles; a row opens the article.
 */
public class MyCollectActivity extends BasicActivity implements View.OnClickListener {

	Handler handler = new CollectHandler(this);
	PullToRefreshListView pullListView;
	ListView listView;
	TextView emptyTxt;
	/**
	 * This is the same list object the adapter draws from, so entries replaced here appear after
	 * notifyDataSetChanged.
	 */
	List<DetailContent> collects = new ArrayList<DetailContent>();
	private BaseAdapter adapter;

	/**
	 * Fetches the favourites that have no stories yet and puts them in place of their list entries.
	 */
	class ContentLoadTask extends AsyncTask<String, Void, String> {
		private final List<Integer> ids;
		private final int userId;

		ContentLoadTask(MyCollectActivity activity, List<Integer> ids, int userId) {
			this.ids = ids;
			this.userId = userId;
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				JSONObject json = new JSONObject();
				// The ids are sent as a JSON array under kConIds, for example [3, 8].
				json.put("kConIds", new JSONArray(ids));
				json.put("userId", userId);
				// Returns the raw response text; if building the JSON fails, it returns null and
				// onPostExecute skips the merge.
				return HttpHelper.post(json.toString(), params[0], "content");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				for (Object o : JsonParser.parseContents(result)) {
					DetailContent content = (DetailContent) o;
					for (int i = 0; i < collects.size(); i++) {
						// Each returned article replaces every entry whose getWordCount value
						// equals its own and is marked recommended. Example: a returned article
						// with value 7 replaces the entries at positions 0 and 3 if both hold 7.
						if (collects.get(i).getWordCount() == content.getWordCount()) {
							content.setRecommended(true);
							collects.set(i, content);
						}
					}
				}
			}
			// Runs even when the request failed, so the list still redraws its current entries.
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mycollectact_layout;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		emptyTxt = (TextView) findViewById(R.id.mycollect_txt);
		pullListView = (PullToRefreshListView) findViewById(R.id.mycollectpullview);
		listView = pullListView.getRefreshableView();
		// The title extra is passed on to the adapter along with the shared list.
		adapter = new CollectAdapter(this, collects, getIntent().getStringExtra("title"));
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		loadCollects();
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		pullListView.setOnRefreshListener(new CollectRefreshListener(this));
	}

	void loadCollects() {
		showProgress();
		new CollectLoadTask(this).execute("http://203.0.113.25:8080/app-service/api/UserFavorite_getUserFavoriteByUserId.do");
	}

	void dismissLoading() {
		hideProgress();
	}

	void refreshPull(PullToRefreshBase view) {
		updateLastUpdatedLabel(view);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
