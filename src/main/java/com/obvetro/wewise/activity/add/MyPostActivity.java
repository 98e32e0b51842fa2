/*
 * Lists user posts in a pull-to-refresh list that pulls at both ends, backed by posts and
 * PostAdapter. loadData either runs PostLoadTask against the by-user endpoint or, when the intent
 * carries a "data" list, collects those posts' ids and hands them to PostCommentLoader on a plain
 * thread. The long-press menu is inflated only for rows whose post returns true from isDeleted().
 * Choosing delete stores the row in selectedPosition and asks the adapter to delete that post, and
 * PostRemoveCallback receives the outcome.
 */
package com.obvetro.wewise.activity.add;

import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.BasicActivity;
import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.model.UserPost;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表列表: the posts of the "userId" extra (the own id from the main popup), or, with a "data"
 * extra, those posts fetched again one by one. A long press on an own post offers to delete it.
 */
public class MyPostActivity extends BasicActivity implements View.OnClickListener {

	Handler handler = new PostHandler(this);
	PullToRefreshListView pullListView;
	List<UserPost> posts = new ArrayList<UserPost>();
	PostAdapter adapter;
	/**
	 * Index within posts of the post last chosen for deletion.
	 */
	int selectedPosition;

	class PostAdapter extends FatxListAdapter {

		PostAdapter(String title) {
			super(posts, MyPostActivity.this, title);
		}

		@Override
		public void removePost(UserPost post, int index) {
			// Removes the post object from the shared list rather than removing by index, then
			// redraws.
			posts.remove(post);
			notifyDataSetChanged();
		}

		void delete(UserPost post) {
			deletePost(post, new PostRemoveCallback(MyPostActivity.this));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.mypostact_layout;
	}

	@Override
	protected void initViews() {
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("title"));
		pullListView = (PullToRefreshListView) findViewById(R.id.mypost_listview);
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new PostAdapter(getIntent().getStringExtra("title"));
		pullListView.setAdapter(adapter);
		// The menu is registered on the inner ListView, so its positions count header views, which
		// listPosition removes.
		registerForContextMenu(pullListView.getRefreshableView());
	}

	@Override
	protected void initData() {
		showProgress();
		loadData();
	}

	@Override
	protected void bindListeners() {
		findViewById(R.id.back).setOnClickListener(this);
		pullListView.setOnRefreshListener(new PostRefreshListener(this));
	}

	void loadData() {
		List data = (List) getIntent().getSerializableExtra("data");
		if (data == null) {
			new PostLoadTask(this).execute("http://203.0.113.10:8080/wewise-service/api/PostComment_getPostCommentByUserId.do");
			return;
		}
		int[] postIds = new int[data.size()];
		for (int i = 0; i < postIds.length; i++) {
			// Example: a data list holding posts 12 and 30 gives postIds {12, 30}.
			postIds[i] = ((UserPost) data.get(i)).getPostId();
		}
		new Thread(new PostCommentLoader(this, postIds)).start();
	}

	void dismissLoading() {
		hideProgress();
	}

	private int listPosition(ContextMenu.ContextMenuInfo menuInfo) {
		// Subtracts the header count to turn an adapter position into an index into posts;
		// position 3 with one header gives index 2.
		return ((AdapterView.AdapterContextMenuInfo) menuInfo).position
				- pullListView.getRefreshableView().getHeaderViewsCount();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		int position = listPosition(menuInfo);
		// The bounds check keeps header and footer rows from indexing outside posts; those rows
		// get no menu.
		if (position >= 0 && position < posts.size() && posts.get(position).isDeleted()) {
			getMenuInflater().inflate(R.menu.mypost_menu, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() != R.id.mypost_delete_menu) {
			// All other menu items go to the default handling.
			return super.onContextItemSelected(item);
		}
		selectedPosition = listPosition(item.getMenuInfo());
		adapter.delete(posts.get(selectedPosition));
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
