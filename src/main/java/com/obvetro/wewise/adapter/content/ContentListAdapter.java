/*
 * Feeds a list whose first row is an auto-scrolling banner pager and whose other rows each show
 * three categories, and handles taps on those categories. Binding the banner row builds its dot
 * indicators and starts a Timer; PageTimerTask hands each tick to PageHandler, which advances the
 * shared static pager, and onPageSelected then records the page and redraws the dots. Tapping a
 * locked category in the last row starts an unlock path, either a recommendation screen or a share
 * dialog whose callbacks store the lock state, broadcast the change and may report an event. Other
 * taps open the category's sub-list.
 */
package com.obvetro.wewise.adapter.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.activity.content.ContentSecondListViewActivity;
import com.obvetro.wewise.activity.more.ApplicationRecommendActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.adapter.BaseListAdapter;
import com.obvetro.wewise.adapter.RecommendPagerAdapter;
import com.obvetro.wewise.category.MainSecondFragment;
import com.obvetro.wewise.cn.content.CategoryContent;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.util.CacheUtil;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentListAdapter extends BaseListAdapter implements
View.OnClickListener, ViewPager.OnPageChangeListener, PlatformActionListener{

	Activity activity;
	/**
	 * Flat list of CategoryContent; row p (p ≥ 1) shows entries (p-1)*3 to (p-1)*3+2.
	 */
	private List items = null;// CategoryContent
	private List bannerItems = null;
	/**
	 * Fixed at construction; it sizes the dots array and is the modulus that maps a pager page to
	 * a dot.
	 */
	private int bannerCount;
	// 轮播图片
	int currentPage;
	private DisplayImageOptions option;
	/**
	 * Built while the adapter is constructed, so it handles the timer's messages on that thread's
	 * looper; package-visible so PageTimerTask can post to it.
	 */
	Handler handler = new PageHandler(this);
	private Fragment fragment;
	/**
	 * Reused for navigation intents and, through ShareBroadcastRunnable, for the unlock broadcast.
	 */
	Intent intent;
	/**
	 * Index of the highlighted dot, set to the selected page modulo bannerCount.
	 */
	private int currentDot = 0;// 指定一个位置作为焦点
	/**
	 * Views of one three-category row; slot k of each array holds the views for entry index+k.
	 */
	public static class ItemViewHolder {
		LinearLayout[] modules = new LinearLayout[3];
		ImageView[] backgrounds = new ImageView[3];
		ImageView[] newLabels = new ImageView[3];
		TextView[] titles = new TextView[3];
		View divider;
	}

	/**
	 * pager is static, so PageHandler and every instance share the one banner pager last bound in
	 * getView.
	 */
	public static class PagerHolder {
		static ViewPager pager;
	}
	/**
	 * Category whose share dialog is open; read by the share callbacks and ShareBroadcastRunnable.
	 */
	CategoryContent selectedItem;
	private ImageView selectedImage;

	public ContentListAdapter(Activity act, List items, List bannerItems,
			Fragment f) {
		super(act);
		this.activity = act;
		this.items = items;
		this.bannerItems = bannerItems;

		// bannerItems must be non-null here, and its size is not re-read if the list changes
		// later.
		bannerCount = this.bannerItems.size();
		// Starts far from page 0 at a multiple of bannerCount, so the pager can be swiped left and
		// the first page maps to dot 0: with 4 banners it starts at 400, and 400 % 4 = 0.
		currentPage = bannerCount * 100;// 用大的数来表示当前的位置

		// 初化ImageView数组
		dots = new ImageView[bannerCount];

		option = ImageUtils.defaultDisplayOptions();
		this.fragment = f;
	}

	@Override
	public int getCount() {
		// One banner row plus one row per group of three categories: 9 items give 9/3+1 = 4 rows,
		// and 10 items also give 4 because integer division drops the remainder.
		return items == null ? 0 : items.size() / 3 + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		int type;
		// Row 0 is the banner (type 0) and every other row is a category triple (type 1), matching
		// the two types declared by getViewTypeCount.
		switch (position) {
		case 0:
			type = 0;
			break;
		default:
			type = 1;
			break;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		PagerHolder pagerHolder = null;
		int type = getItemViewType(position);
		// Views are inflated and their holders tagged only when there is nothing to recycle;
		// otherwise the tag is read back according to the row type.
		if (convertView == null) {
			switch (type) {
			case 0:

				pagerHolder = new PagerHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.secondfragment_listview_oneitem_viewpager,
						null);
				// 先将焦点数组加入
				LinearLayout dotLL = (LinearLayout) convertView
						.findViewById(R.id.dot_ll);
				// Dots are rebuilt on each inflation of the banner row, and the new ImageViews
				// replace the entries in dots, so updateDots changes the dots of the latest
				// inflated banner row.
				dotLL.removeAllViews();
				// Each dot is 15 by 15 pixels; the first starts highlighted, matching currentDot
				// 0.
				android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
						15, 15);
				params.setMargins(0, 5, 10, 3);

				for (int i = 0; i < bannerCount; i++) {
					if (i == 0) {
						dots[i] = new ImageView(activity);
						dots[i].setImageResource(R.drawable.dotok);
						dotLL.addView(dots[i], params);
					} else {
						dots[i] = new ImageView(activity);
						dots[i].setImageResource(R.drawable.dotno);
						dotLL.addView(dots[i], params);
					}
				}

				pagerHolder.pager = (ViewPager) convertView
						.findViewById(R.id.vPager);
				convertView.setTag(pagerHolder);
				break;

			case 1:
				holder = new ItemViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.content_listview_item_layout, null);
				holder.backgrounds[0] = (ImageView) convertView
						.findViewById(R.id.item_img_background1);
				holder.newLabels[0] = (ImageView) convertView
						.findViewById(R.id.newlable_img1);
				holder.newLabels[1] = (ImageView) convertView
						.findViewById(R.id.newlable_img2);
				holder.newLabels[2] = (ImageView) convertView
						.findViewById(R.id.newlable_img3);
				holder.divider = convertView.findViewById(R.id.driveline);
				holder.titles[0] = (TextView) convertView
						.findViewById(R.id.item_txt_title1);
				holder.backgrounds[1] = (ImageView) convertView
						.findViewById(R.id.item_img_background2);
				holder.backgrounds[2] = (ImageView) convertView
						.findViewById(R.id.item_img_background3);
				holder.titles[1] = (TextView) convertView
						.findViewById(R.id.item_txt_title2);
				holder.titles[2] = (TextView) convertView
						.findViewById(R.id.item_txt_title3);
				holder.modules[0] = (LinearLayout) convertView
						.findViewById(R.id.content_listview_item_module1);
				holder.modules[1] = (LinearLayout) convertView
						.findViewById(R.id.content_listview_item_module2);
				holder.modules[2] = (LinearLayout) convertView
						.findViewById(R.id.content_listview_item_module3);

				convertView.setTag(holder);
				break;
			}

		} else {
			switch (type) {
			case 1:
				holder = (ItemViewHolder) convertView.getTag();
				break;
			case 0:
				pagerHolder = (PagerHolder) convertView.getTag();
				break;
			}
		}
		// While MainSecondFragment.pullRefreshed is true, rows are returned without rebinding any
		// data, listener or timer.
		if (!MainSecondFragment.pullRefreshed) {
			switch (type) {
			// Viewpager
			case 0:
				PagerHolder.pager = (ViewPager) convertView
						.findViewById(R.id.vPager);

				// A new RecommendPagerAdapter over the same bannerItems is set on every bind of
				// row 0.
				PagerHolder.pager.setAdapter(new RecommendPagerAdapter(
						activity, bannerItems));

				// When the image loader's disk cache already holds a file for the first cached
				// recommend item's URL, that file becomes the pager background; nothing is
				// downloaded here.
				List<DetailContent> pagerItems = (List<DetailContent>) CacheUtil
						.readObject(MyApplication.openRecommendInput(activity));
				if (pagerItems != null && pagerItems.size() > 0) {

					String url = "http://203.0.113.25:8080/app-service/"
							+ pagerItems.get(0).getAudioUrl();
					File backGroundFile = ImageLoader.getInstance()
							.getDiskCache().get(url);
					if (backGroundFile != null && backGroundFile.length() > 0) {

						PagerHolder.pager
								.setBackgroundDrawable(BitmapDrawable
										.createFromPath(backGroundFile
												.getPath()));

					}

				}

				// Restores the last selected page after a rebind, so scrolling does not jump back
				// to the start. It goes there without the scroll animation, which would end on pages
				// the new adapter still has laid out near page 0.
				PagerHolder.pager.setCurrentItem(currentPage, false);
				com.httpkit.core.util.LogUtils.d("定时器启动");
				// The timer is created once per adapter, so later binds of row 0 only reattach the
				// pager settings and listener.
				if (timer == null)
					startTimer();
				// 当前页面的左右两侧要缓存几页
				PagerHolder.pager.setOffscreenPageLimit(2);
				PagerHolder.pager.setOnPageChangeListener(this);
				break;

			// ListItem
			case 1:
				if (items != null) {
					// Row to entry index: row 1 shows entries 0 to 2 and row 3 shows entries 6 to
					// 8.
					int index = (position - 1) * 3;
					// Only the three image requests are caught; a failure there is logged and the
					// labels and titles below are still bound.
					try {
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.25:8080/app-service/"
										+ ((CategoryContent) items
												.get(index))
												.getCategoryImgUrl(),
								holder.backgrounds[0], option);
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.25:8080/app-service/"
										+ ((CategoryContent) items
												.get(index + 1))
												.getCategoryImgUrl(),
								holder.backgrounds[1], option);
						ImageLoader.getInstance().displayImage(
								"http://203.0.113.25:8080/app-service/"
										+ ((CategoryContent) items
												.get(index + 2))
												.getCategoryImgUrl(),
								holder.backgrounds[2], option);
					} catch (Exception e) {
						com.httpkit.core.util.LogUtils.d("beng ----");
					}
					CategoryContent item0 = (CategoryContent) items
							.get(index);
					// Visibility is reset first because a recycled row may have hidden this label.
					// A share-locked entry shows the lock icon, a read entry hides the label, and
					// any other shows the new label.
					holder.newLabels[0].setVisibility(View.VISIBLE);
					if (item0.isShareLock()) {
						holder.newLabels[0].setImageBitmap(BitmapFactory
								.decodeResource(activity.getResources(),
										R.drawable.lable_lock));
					} else if (item0.isCategoryReaded()) {
						holder.newLabels[0].setVisibility(View.GONE);
					} else {
						holder.newLabels[0].setImageResource(R.drawable.newlable);
					}
					CategoryContent item1 = (CategoryContent) items
							.get(index + 1);
					holder.newLabels[1].setVisibility(View.VISIBLE);
					if (item1.isShareLock()) {
						holder.newLabels[1].setImageBitmap(BitmapFactory
								.decodeResource(activity.getResources(),
										R.drawable.lable_lock));
					} else if (item1.isCategoryReaded()) {
						holder.newLabels[1].setVisibility(View.GONE);
					} else {
						holder.newLabels[1].setImageResource(R.drawable.newlable);
					}
					CategoryContent item2 = (CategoryContent) items
							.get(index + 2);
					holder.newLabels[2].setVisibility(View.VISIBLE);
					if (item2.isShareLock()) {
						holder.newLabels[2].setImageBitmap(BitmapFactory
								.decodeResource(activity.getResources(),
										R.drawable.lable_lock));
					} else if (item2.isCategoryReaded()) {
						holder.newLabels[2].setVisibility(View.GONE);
					} else {
						holder.newLabels[2].setImageResource(R.drawable.newlable);
					}

					// Title colors are taken from the palette by entry index, and only when the
					// palette reaches index+2; with a 6-color palette, row 3 (index 6) keeps
					// whatever color its views already had.
					if (AppConfig.colorPalette.length - 1 >= index + 2) {
						holder.titles[0]
								.setBackgroundColor(AppConfig.colorPalette[index]);
						holder.titles[1]
								.setBackgroundColor(AppConfig.colorPalette[index + 1]);
						holder.titles[2]
								.setBackgroundColor(AppConfig.colorPalette[index + 2]);
					}
					holder.titles[0].setText(((CategoryContent) items
							.get(index)).getCategorySubhead());
					holder.titles[1].setText(((CategoryContent) items
							.get(index + 1)).getCategorySubhead());
					holder.titles[2].setText(((CategoryContent) items
							.get(index + 2)).getCategorySubhead());

					// Night mode is read on every bind and written to the shared
					// AppConfig.moduleBackground: translucent black at night, opaque white
					// otherwise.
					nightMode = AppConfig.prefs.getBoolean("isNightMode",
							false);
					AppConfig.moduleBackground = nightMode ? 0x99000000
							: 0xffffffff;
					holder.modules[0].setBackgroundColor(AppConfig.moduleBackground);
					holder.modules[1].setBackgroundColor(AppConfig.moduleBackground);
					holder.modules[2].setBackgroundColor(AppConfig.moduleBackground);

					// The entry index is stored on each module so onClick can find its item
					// without knowing the row.
					holder.modules[0].setTag(Integer.valueOf(index));
					holder.modules[1].setTag(Integer.valueOf(index + 1));
					holder.modules[2].setTag(Integer.valueOf(index + 2));
					
				}
				holder.modules[0].setOnClickListener(this);
				holder.modules[1].setOnClickListener(this);
				holder.modules[2].setOnClickListener(this);

				// Only the last row shows the divider, and recycled rows get it hidden again.
				if (position == getCount() - 1) {
					holder.divider.setVisibility(View.VISIBLE);
				} else {
					holder.divider.setVisibility(View.GONE);
				}
				break;
			}
		}
		return convertView;
	}

	private Timer timer ;
	/**
	 * 开启轮播
	 */
	private void startTimer() {
		// Fires at once and then every 1900 ms on the Timer's own thread; PageTimerTask passes
		// each tick to handler so the pager is changed on the handler's thread.
		if (timer == null) {
		 timer = new Timer();
		timer.schedule(new PageTimerTask(this), 0, 1900);
		}
	}

	/**
	 * 停止轮播，页面销毁时调用
	 */
	public void stopTimer() {
		// The timer is cancelled but the field stays set, so neither startTimer nor getView starts
		// a new one for this adapter.
		if (timer != null)
			timer.cancel();
	}

	@Override
	public void onClick(View view) {
		System.gc();
		switch (view.getId()) {
		case R.id.content_listview_item_module1:
			int position = (Integer) view.getTag();
			if (position <= items.size()) {
				CategoryContent item = (CategoryContent) items.get(position);
				ImageView lockView = (ImageView) view
						.findViewById(R.id.newlable_img1);
				// position / 3 + 1 is the row of the tapped entry and getCount() - 1 is the last
				// row, so this matches taps in the last row: with 9 entries getCount() is 4, and
				// entry 6 gives 6 / 3 = 2 = 4 - 2. The categoryId+"lock" preference defaults to
				// true, so an entry counts as locked until a share stores false.
				if (getCount() >= 2) {
					if (position / 3 == getCount() - 2
							&& AppConfig.prefs.getBoolean(
									item.getCategoryId() + "lock", true)) {
						// In the first module, a locked last-row entry opens the recommendation
						// screen with its category id instead of the share dialog.
						activity.startActivity(new Intent(activity,
								ApplicationRecommendActivity.class).putExtra(
								"categoryId", item.getCategoryId()));
						break;
					}
					// Other entries open their sub-list through the fragment with request code 16,
					// so the result is delivered to the fragment.
					intent = new Intent(activity, ContentSecondListViewActivity.class);
					intent.putExtra("parentId", item.getCategoryId());
					intent.putExtra("title", item.getCategorySubhead());
					fragment.startActivityForResult(intent, 16);
				}

			}

			break;
		case R.id.content_listview_item_module2:

			position = (Integer) view.getTag();
			intent = new Intent(activity, ContentSecondListViewActivity.class);
			if (position <= items.size()) {
				CategoryContent item = (CategoryContent) items.get(position);
				ImageView lockView = (ImageView) view
						.findViewById(R.id.newlable_img2);
				if (getCount() >= 2) {
					if (position / 3 == getCount() - 2
							&& AppConfig.prefs.getBoolean(
									item.getCategoryId() + "lock", true)) {
						// In the second and third modules, a locked last-row entry goes through
						// the share dialog, and break skips opening the sub-list.
						unlockByShare(item, lockView);
						break;
					}
					intent = new Intent(activity, ContentSecondListViewActivity.class);
					intent.putExtra("parentId", item.getCategoryId());
					intent.putExtra("title", item.getCategorySubhead());
					fragment.startActivityForResult(intent, 16);
				}
			}

			break;
		case R.id.content_listview_item_module3:
			position = (Integer) view.getTag();
			intent = new Intent(activity, ContentSecondListViewActivity.class);
			if (position <= items.size()) {
				CategoryContent item = (CategoryContent) items.get(position);
				ImageView lockView = (ImageView) view
						.findViewById(R.id.newlable_img1);
				if (getCount() >= 2) {
					if (position / 3 == getCount() - 2
							&& AppConfig.prefs.getBoolean(
									item.getCategoryId() + "lock", true)) {
						unlockByShare(item, lockView);
						break;
					}
					intent = new Intent(activity, ContentSecondListViewActivity.class);
					intent.putExtra("parentId", item.getCategoryId());
					intent.putExtra("title", item.getCategorySubhead());
					fragment.startActivityForResult(intent, 16);
				}
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Shows a toast, then opens the one-key share dialog with four platforms hidden and this
	 * adapter as the callback.
	 */
	private void unlockByShare(CategoryContent item, ImageView lockView) {
		ToastUtil.show(activity,
				activity.getString(R.string.toast_unlock_str));

		ShareSDK.initSDK(activity);
		OnekeyShare oks = new OnekeyShare();
		oks.addHiddenPlatform(WechatFavorite.NAME);
		oks.addHiddenPlatform(QQ.NAME);
		oks.addHiddenPlatform(Wechat.NAME);
		oks.addHiddenPlatform(ShortMessage.NAME);
		oks.setText(activity.getString(R.string.app_share_lock_string));
		oks.setTitle(activity.getString(R.string.share_app_title));
		oks.setTitleUrl(activity.getString(R.string.web_app_site_url));
		oks.setSite(activity.getResources().getString(R.string.app_name));
		oks.setSiteUrl("");
		// 启动分享GUI
		selectedItem = item;
		selectedImage = lockView;
		oks.setCallback(this);
		oks.show(activity);
	}

	// 轮播

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Manual swipes and timer steps both end here, keeping currentPage on the shown page so
		// the next timer tick continues from it.
		currentPage = position;
		// Guards the modulo; with 4 banners, page 403 highlights dot 3.
		if (bannerCount != 0) {
			currentDot = position % bannerCount;
		}
		updateDots();
	}

	private void updateDots() {
		// Needs dots filled by a bind of row 0 beforehand.
		for (int i = 0; i < bannerCount; i++) {
			if (i == currentDot) {
				dots[currentDot].setImageResource(R.drawable.dotok);
			} else {
				dots[i].setImageResource(R.drawable.dotno);
			}
		}
	}

	private ImageView[] dots;

	@Override
	public void onCancel(Platform platform, int action) {
		// A cancelled share stores the lock again and marks the item locked, so the next tap
		// reopens the unlock path.
		AppConfig.prefs.edit()
				.putBoolean(selectedItem.getCategoryId() + "lock", true)
				.commit();
		selectedItem.setShareLock(true);
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap result) {
		handleShareComplete();
	}

	private void handleShareComplete() {
		AppConfig.prefs.edit()
				.putBoolean(selectedItem.getCategoryId() + "lock", false)
				.commit();
		selectedItem.setShareLock(false);

		// The broadcast runs on the UI thread through ShareBroadcastRunnable, which reads
		// selectedItem only when it runs.
		activity.runOnUiThread(new ShareBroadcastRunnable(this));

		// The event is reported only once the last three entries are all unlocked.
		if(areRecentItemsUnlocked(items)){
			reportNewYearEvent();
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable error) {
		// Handled the same way as a cancel: the item stays locked.
		AppConfig.prefs.edit()
				.putBoolean(selectedItem.getCategoryId() + "lock", true)
				.commit();
		selectedItem.setShareLock(true);
	}

	public void reportNewYearEvent() {
		com.httpkit.core.http.RequestParams params = new com.httpkit.core.http.RequestParams();
		JSONObject jsonObject = new JSONObject();

		try {
			// If a put or the encoding fails, the trace is printed and the request is still sent
			// with the fields set so far.
			jsonObject.put("userId", AppConfig.userId);
			jsonObject.put("event_Name",
					URLEncoder.encode("新年学习礼包", "utf-8"));
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The versioned JSON is sent as a single form field, addEvent, in a POST; EventCallback
		// ignores the outcome.
		params.addBodyParameter("addEvent", HttpHelper.attachVersion(jsonObject).toString());
		HttpHelper.httpClient
				.send(com.httpkit.core.http.HttpRequest.HttpMethod.POST,
						"http://203.0.113.25:8080/app-service/api/Event_addEvent.do",
						params, new EventCallback(this));
	}
	
	public boolean areRecentItemsUnlocked(List categories) {
		// A null list or one with fewer than three entries counts as not unlocked.
		if(categories == null||categories.size() < 3){
			return false;
		}
		boolean unlocked = true;
		int size = categories.size();
		// Walks the last three entries from the end: with 9 entries it checks 8, 7 and 6, and
		// returns false at the first whose lock preference is true or missing.
		for(int i = size - 1; i > size - 4; i--){
			CategoryContent item = (CategoryContent) categories.get(i);
			boolean needUnlock = AppConfig.prefs.getBoolean(item.getCategoryId() + "lock", true);
			if(needUnlock)
				return false;
		}
		return unlocked;
	}

}
