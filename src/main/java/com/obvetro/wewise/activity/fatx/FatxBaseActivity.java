/*
 * Loads post lists on background threads and shows them through a CommentAdapter. Each thread
 * posts a JSON request and sends handler message 0 when the request ends. It merges the parsed
 * posts into a two-level cache: list type first, then the key callers pass as page, which the
 * threads fill with the category id. It then hands the cached list to ListUpdateTask on the UI
 * thread, which refills comments. Raw responses are also saved in prefs under new, hot or elite,
 * and onAttach seeds page key 0 of each type from them; on failure an empty list gets a
 * network-failure background and a toast is shown.
 */
package com.obvetro.wewise.activity.fatx;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.adapter.fatx.FatxListAdapter;
import com.obvetro.wewise.category.BaseFragment;
import com.obvetro.wewise.model.UserPost;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.JsonParser;
import com.obvetro.wewise.widget.ToastUtil;

@SuppressLint("UseSparseArrays")
public abstract class FatxBaseActivity extends BaseFragment {

	/**
	 * Attached to the adapter only when refreshAdapter first creates it.
	 */
	protected FatxListAdapter.LoadMoreListener commentListener;
	/**
	 * Passed to the adapter when it is created; ListUpdateTask and CommentAdapter change this same
	 * instance in place instead of replacing it.
	 */
	List comments = new ArrayList();

	FatxListAdapter adapter;

	
	/**
	 * Maps list type 0, 1 or 2 to that type's own map below; cacheList is the only writer and
	 * always stores the map getCacheByType returns.
	 */
	private Map pageCaches = new HashMap(); 
	/**
	 * Each per-type map goes from page key (a category id in the threads) to a list of UserPost.
	 */
	private Map hotCache = new HashMap(); 
	@SuppressLint("UseSparseArrays")
	private Map eliteCache = new HashMap(); 
	private Map newCache = new HashMap(); 

	public ListView listView;
	protected Handler handler;
	public int currentPage = 1;

	/**
	 * Returns the cached list itself, not a copy, after deleting every post whose id is 0 from it
	 * in place; gives null when the type or key has no entry.
	 */
	protected List getCachedList(int type, int page) {
		List list = null;
		if (pageCaches.containsKey(type)) {
			if (((Map) pageCaches.get(type)).containsKey(page)) {
				list = (List) ((Map) (pageCaches.get(type))).get(page);
				if (list!=null) {
					for (Iterator itUserPost = list.iterator();itUserPost.hasNext();) 
					{
						UserPost userPost = (UserPost)itUserPost.next();
						// posts without an id are dropped from the cached list
						if (userPost.getPostId() == 0) {
							itUserPost.remove();
						}
					}
				}
				System.out.println("----取数据-----"+list.size());
			}
		}
		return list;
	}

	/**
	 * Type 0 is new, 1 is hot and 2 is elite; any other type gives null, and cacheList then stores
	 * nothing.
	 */
	private Map getCacheByType(int type) {
		Map cache = null;
		switch (type) {
		case 0:
			cache = newCache;
			break;
		case 1:
			cache = hotCache;
			break;
		case 2:
			cache = eliteCache;
			break;
		}
		return cache;
	}

	/**
	 * Merges list into the entry for type and page and stores the result as a new list. With
	 * isDestinct the incoming posts go in front, otherwise after the cached ones; duplicates are
	 * found with List.contains, so UserPost equality decides.
	 */
	protected void cacheList(List list, int type, int page, boolean isDestinct) {
		List newList = new ArrayList();
		if (isDestinct) {
			
			// With no cached entry yet, the incoming posts are taken as they are.
			if (pageCaches.get(type)==null||(pageCaches.get(type)!=null&&((Map)pageCaches.get(type)).get(page)==null)) {
				newList.addAll(list);
			} else {
				// Except for hot, posts already cached are removed from the caller's own list,
				// then the rest go in front: cached [A, B] and incoming [C, A] give [C, A, B],
				// leaving the caller's list as [C].
				if (type != 1) {
					newList.addAll((List) ((Map) pageCaches.get(type)).get(page));
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						if (newList.contains(iter.next())) {
							iter.remove();
						}
					}
					newList.addAll(0, list);
				} else {
					// Hot is prepended without removing duplicates: cached [A, B] plus incoming
					// [C, A] gives [C, A, A, B].
					newList.addAll((List) ((Map) pageCaches.get(type)).get(page));
					newList.addAll(0, list);
				}
			}
		} else {
			List resultList = null;
			if (pageCaches.get(type)==null||(pageCaches.get(type)!=null&&((Map)pageCaches.get(type)).get(page)==null)) {
				newList.addAll(list);
			} else  {
				resultList = (List) ((Map) pageCaches.get(type)).get(page);
				newList.addAll(resultList);
				if (resultList!=null) {
					
					// Appending keeps the cached order and adds only unseen posts: cached [A, B]
					// plus incoming [B, C] gives [A, B, C].
					Iterator iter = list.iterator();
					while (iter.hasNext()) {
						UserPost userPost = (UserPost) iter.next();
						if (!newList.contains(userPost)) {
							newList.add(userPost);
						}
					}
				}
				
			} 
		}
		// A type outside 0 to 2 has no map, so its merged list is dropped here.
		if (getCacheByType(type) != null) {
			getCacheByType(type).put(page, newList);
			pageCaches.put(type, getCacheByType(type));
		}
	}

	/**
	 * Searches the new, hot and elite caches under categoryId in that order and removes the post
	 * from the first match only. That type's saved prefs response is emptied, so later attaches no
	 * longer seed its page 0 from the old text.
	 */
	protected void removeCachedComment(UserPost result, int categoryId) {

		if (pageCaches.get(0) != null
				&& ((Map) pageCaches.get(0)).get(categoryId) != null
				&& ((List) ((Map) pageCaches.get(0)).get(categoryId))
						.contains(result)) {
			((List) ((Map) pageCaches.get(0)).get(categoryId)).remove(result);
			AppConfig.prefs.edit().putString("new", "").commit();
		} else if (pageCaches.get(1) != null
				&& ((Map) pageCaches.get(1)).get(categoryId) != null
				&& ((List) ((Map) pageCaches.get(1)).get(categoryId))
						.contains(result)) {
			((List) ((Map) pageCaches.get(1)).get(categoryId)).remove(result);
			AppConfig.prefs.edit().putString("hot", "").commit();
		} else if (pageCaches.get(2) != null
				&& ((Map) pageCaches.get(2)).get(categoryId) != null
				&& ((List) ((Map) pageCaches.get(2)).get(categoryId))
						.contains(result)) {
			((List) ((Map) pageCaches.get(2)).get(categoryId)).remove(result);
			AppConfig.prefs.edit().putString("elite", "").commit();
		}
	}
	/**
	 * Seeds page key 0 of each type from the responses saved in prefs, using the prepend merge.
	 */
	private void loadCachedPosts() {	
		cacheList(JsonParser.parsePosts(AppConfig.prefs.getString("elite",
				null)), 2, 0, true);	
		cacheList(JsonParser.parsePosts(AppConfig.prefs
				.getString("hot", null)), 1, 0, true);
		cacheList(JsonParser.parsePosts(AppConfig.prefs
				.getString("new", null)), 0, 0, true);
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loadCachedPosts();
	}

	public List getComments() {
		return comments;
	}

	protected FatxListAdapter getAdapter() {
		return this.adapter;
	}

	/**
	 * ListUpdateTask takes dragType and categoryId in the opposite order.
	 */
	protected void updateListOnUi(int dragType ,List list, int categoryId) {		
		// ListUpdateTask touches views and the adapter, so it is posted to the UI thread; the
		// fetch threads below call this from their own thread.
		activity.runOnUiThread(new ListUpdateTask(this, list, categoryId, dragType));
	}
	

	/**
	 * Fetches the hot list for one category and time frame. A dragType of 1 appends to the cached
	 * list and any other value prepends. A prepend with postId 0 first empties the cached list,
	 * making it a fresh load.
	 */
	public class HotPostsThread extends Thread {
		private int dragType, hourFrame, category_id;
		private int postId;

		public HotPostsThread(int post_id, int hourframes, int category_id,
				int dragtypes) {
			postId = post_id;
			hourFrame = hourframes;
			this.category_id = category_id;
			dragType = dragtypes;
		}

		@Override
		public void run() {

			super.run();
			showLoading();
			Log.i("carla", Thread.currentThread().getName() + ":" + "postId="
					+ postId + "," + "userId=" + AppConfig.userId
					+ ",hourFrame=" + hourFrame + ",categoryId=" + category_id
					+ ",dragType=" + dragType); 
			
			
			String result = null;
			try {
				JSONObject jsonGet = new JSONObject();
				jsonGet.put("postId", postId);
				jsonGet.put("dragType", dragType);
				jsonGet.put("categoryId", category_id);
				jsonGet.put("timeFrame", hourFrame);
				jsonGet.put("userId", AppConfig.userId);
				result = HttpHelper.post(jsonGet.toString(),
						"http://203.0.113.10:8080/wewise-service/api/PostComment_getHotPostCommentObj.do",
						"userpost");
			} catch (JSONException e) {
				// A failure while building the JSON leaves result null, so the request is skipped
				// and the failure branch below runs.
				hideLoading();
			}

			// Message 0 is sent on every outcome, before the result is checked.
			handler.sendEmptyMessage(0);
			hideLoading();
			// The fixed network-failure text is treated like a null result.
			if (result != null && !result.equals("报告主人！网络离家出走，去火星吃麻辣烫啦~~")) {
				// The failure background is cleared only when it is the wififail drawable,
				// compared by constant state because getDrawable returns a separate Drawable
				// object.
				if (listView.getBackground()!=null&&activity.getResources().getDrawable(R.drawable.wififail).getConstantState().equals(listView.getBackground().getConstantState())) {
					
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							
							listView.setBackgroundDrawable(null);
						}
						
					});
				}
				
				List list = JsonParser.parsePosts(result);
				int size = list.size();
				// An empty response changes neither the prefs, the cache nor the shown list.
				if (size !=0) {
					AppConfig.prefs.edit().putString("hot", result)
					.commit();
					if (dragType == 1) {
						cacheList(list, 1, category_id, false);
					} else {
						if (postId == 0) {
							if (pageCaches.get(1)!=null&&((Map)pageCaches.get(1)).get(category_id)!=null)
								((List)((Map)pageCaches.get(1)).get(category_id)).clear();
						}
						cacheList(list, 1, category_id, true);
					}
					// Message 1 carries the number of posts received in arg1.
					Message msg = handler.obtainMessage(1);
					msg.arg1 = size;
					handler.sendMessage(msg);

					// The UI gets the merged cached list, not just this response.
					updateListOnUi(dragType, getCachedList(1, category_id), category_id);
				}

			} else {
				Log.i("carla",
						Thread.currentThread().getName()
								+ ":"
								+ "result="
								+ ((result == null) ? "null"
										: result));
				// With nothing loaded the list shows the wififail background; otherwise any
				// background is cleared.
				if (comments==null||comments.size() == 0) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listView.setBackgroundResource(R.drawable.wififail);
							
						}
						
					});
					
					
				}else {
					
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listView.setBackgroundDrawable(null);
							
						}
					});	
					
				}
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(activity, "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
						
					}
				});							
			}
		}
	}

	/**
	 * Fetches one list type for a category from the given url; listType 0 and 2 also save the
	 * response to prefs. Here dragType 2 prepends, clearing the cached list first when postId is
	 * 0, and every other drag type appends. This is the reverse test from HotPostsThread, where 1
	 * means append.
	 */
	public class CategoryPostsThread extends Thread {
		private int categoryId;
		private int userId;
		private int postId;
		private int dragType;
		private int listType;
		private String url;

		public CategoryPostsThread(int cat_id, int user_id, int post_id,
				int dragtype, int listtype, String urls) {
			categoryId = cat_id;
			userId = user_id;
			postId = post_id;
			dragType = dragtype;
			listType = listtype;
			url = urls;
		}

		@Override
		public void run() {
			super.run();
			showLoading();
			JSONObject jsonGet = new JSONObject();
			Log.i("carla", Thread.currentThread().getName() + ":"
					+ "categoryId=" + categoryId + "," + "userId=" + userId
					+ "," + "postId=" + postId + "," + "dragType=" + dragType
					+ "," + "type=" + listType + "," + "url=" + url);
			String result = null;
			try {
				jsonGet.put("categoryId", categoryId);
				jsonGet.put("userId", userId);
				jsonGet.put("dragType", dragType);
				jsonGet.put("postId", postId);
				result = HttpHelper.post(jsonGet.toString(), url,
						"userpost");
			} catch (JSONException e) {
				hideLoading();
			}
			hideLoading();
			handler.sendEmptyMessage(0);

			if (result != null && !"报告主人！网络离家出走，去火星吃麻辣烫啦~~".equals(result)) {
				if (listView.getBackground()!=null&&activity.getResources().getDrawable(R.drawable.wififail).getConstantState().equals(listView.getBackground().getConstantState())) {
					
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listView.setBackgroundDrawable(null);
							
						}

						
					});

					
				}
				List list = new ArrayList();
				list = JsonParser.parsePosts(result);
				int size = list.size();
				if (size !=0) {
					// Any listType other than 2 or 0 is kept in memory only.
					if (listType == 2)
						AppConfig.prefs.edit().putString("elite", result)
								.commit();
					else if (listType == 0) {
						AppConfig.prefs.edit().putString("new", result).commit();
					}
					
					if (dragType == 2) {
						
						if (postId == 0) {			
							if (pageCaches.get(listType)!=null&&((Map)pageCaches.get(listType)).get(categoryId)!=null)
							((List)((Map)pageCaches.get(listType)).get(categoryId)).clear();
						}
						cacheList(list, listType, categoryId, true);						
					} else {

						cacheList(list, listType, categoryId, false);

					}
					// The list is updated before message 1 is sent, the reverse of the order in
					// HotPostsThread.
					updateListOnUi(dragType, getCachedList(listType, categoryId), categoryId);		
											
					Message msg = handler.obtainMessage(1);
					msg.arg1 = size;
					handler.sendMessage(msg);
				}
			} else {
				Log.i("carla",
						Thread.currentThread().getName()
								+ ":"
								+ "result="
								+ ((result == null) ? "null"
										: result));
				// In this branch the toast shows the result itself, which is either null or the
				// network-failure text.
				final String message = result;
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastUtil.show(activity, message);								
					}
				});	
				if (comments==null||comments.size() == 0) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listView.setBackgroundResource(R.drawable.wififail);								
						}
					});	
					
				}else {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							listView.setBackgroundDrawable(null);								
						}
					});	
					
				}
								
			}
		}
	}
	/**
	 * Creates the CommentAdapter over comments on the first call and only notifies it afterwards,
	 * so category_id takes effect at creation only. listView must be set before the first call.
	 */
	public void refreshAdapter(int category_id) {
		if (adapter != null)
			adapter.notifyDataSetChanged();
		else {
			adapter = new CommentAdapter(this, comments, activity, "评论", category_id);			
			adapter.setLoadMoreListener(commentListener);
			listView.setAdapter(adapter);
			
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
}
