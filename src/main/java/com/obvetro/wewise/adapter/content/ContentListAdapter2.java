/*
 * Shows a list of ContentSecond items, sorted by category id when the adapter is built, as rows
 * with two titles, a server image, a "new" badge and a lock icon. The adapter is its own click
 * listener for rows and for the buttons of every dialog it or PurchaseCallback inflates, and
 * onClick dispatches on the view id. Tapping an unlocked row starts DetailContentActivity for
 * result. Tapping a locked row opens a confirm dialog showing that category's clear score, kept in
 * points. Confirming hands a PurchaseCallback and points to lockManager. The success dialog's OK
 * then hides the lock icon saved in clickedLock.
 */
package com.obvetro.wewise.adapter.content;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.domob.b.v;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.cn.content.ContentSecond;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.ToastUtil;

import java.util.Collections;
import java.util.List;

public class ContentListAdapter2 extends BaseAdapter implements View.OnClickListener{

	/**
	 * Must hold ContentSecond objects; getView and onClick cast each element.
	 */
	private List items;
	private String title;
	private int categoryId;
	Activity activity;
	private DisplayImageOptions imageOptions;
	View dialogView;
	/**
	 * Clear score of the last locked row tapped; it stays at its previous value if no item
	 * matches.
	 */
	private int points=0;
	AlertDialog failDialog;
	AlertDialog successDialog;
	private v lockManager;
	
	private static class EmptyHolder {
		
	}
	
	/**
	 * Caches a row's subviews under the keyed tag R.id.holder, so recycled rows skip findViewById.
	 */
	private static class ViewHolder {

		 LinearLayout itemLayout;
		 TextView titleUs;
		 TextView titleZh;
		 ImageView titleImage;
		 ImageView lockImage;
		 ImageView newLabelImage;
	
	}
	
	public ContentListAdapter2(Activity context, List list, String title, int categoryId) {
		activity = context;
		lockManager = new v(context, null);
		this.title = title;
		this.items = list;
		this.categoryId = categoryId;
		com.httpkit.core.util.LogUtils.d(items.toString());
		imageOptions = ImageUtils.defaultDisplayOptions();
		// Sorts the caller's own list in place by ascending category id, e.g. ids 5, 2, 9 become
		// 2, 5, 9.
		Collections.sort(items, new ItemIdComparator(this));
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * Returns the position itself, e.g. 3 for the fourth row, not the ContentSecond; getView reads
	 * items directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			holder = new ViewHolder();

			convertView = activity.getLayoutInflater().inflate(R.layout.contentsecond_listview_item_layout, null);
			holder.lockImage=(ImageView)convertView.findViewById(R.id.second_lock_img);
			holder.newLabelImage=(ImageView)convertView.findViewById(R.id.newlable_img);
			 holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.contentsecond_listview_item_ll);
			holder.titleUs = (TextView) convertView.findViewById(R.id.contentsecond_title_us);
			holder.titleZh = (TextView) convertView.findViewById(R.id.contentsecond_title_zh);
			holder.titleImage=(ImageView) convertView
					.findViewById(R.id.contentsecond_title_img);
			
			convertView.setTag(R.id.holder, holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag(R.id.holder);
		}
		
		ContentSecond content = (ContentSecond) items.get(position);
		// The badge stays visible until the category is marked read.
		if (content.isCategoryReaded()){
			holder.newLabelImage.setVisibility(View.GONE);
		}else{
			holder.newLabelImage.setVisibility(View.VISIBLE);
			holder.newLabelImage.setImageBitmap(BitmapFactory.decodeResource(activity.getResources(), R.drawable.newlable));
		}
		
		if(content.isLock()){
			holder.lockImage.setVisibility(View.VISIBLE);
		}else{
			holder.lockImage.setVisibility(View.GONE);
		}
		
		// Read on every bind, so a mode change shows on the next redraw; the shared AppConfig
		// fields are overwritten each time.
		boolean isNightMode = AppConfig.prefs.getBoolean(
				"isNightMode", false);
		AppConfig.itemBackground = isNightMode ? -1728053248
				: R.drawable.kuang;
		AppConfig.textColor = isNightMode ? -1711276033
				: -1728053248;
		holder.titleZh.setTextColor(AppConfig.textColor);
		holder.titleUs.setTextColor(AppConfig.textColor);
		// In night mode itemBackground holds a colour value, otherwise a drawable resource id, so
		// each needs its own setter.
		if (!isNightMode) {
			holder.itemLayout.setBackgroundResource(AppConfig.itemBackground);
		} else {
			holder.itemLayout.setBackgroundColor(AppConfig.itemBackground);
		}
		// The Integer category id is read back by the cast in onClick.
		holder.itemLayout.setTag(content.getCategoryId());

		holder.itemLayout.setOnClickListener(this);
		
		holder.titleZh.setText(content.getTitle());
		holder.titleUs.setText(content.getSubHead());
		// Reset to the placeholder first because a recycled row may still show another item's
		// image.
		holder.titleImage.setImageResource(R.drawable.hello);
		ImageLoader.getInstance().displayImage("http://203.0.113.10:8080/content-service/"
				+ content.getUrl(), holder.titleImage,
				imageOptions);

		return convertView;
	}
	
	/**
	 * Sets the alpha of the dialog's own window to 0.3; callers invoke it after show().
	 */
	final void dimBackground(AlertDialog dialog) {
		
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.alpha = 0.3f;
		dialog.getWindow().setAttributes(params);
	}
	private AlertDialog confirmDialog;
	/**
	 * Lock icon of the row tapped before confirming; the success dialog's OK hides it.
	 */
	private View clickedLock;
	
	@Override
	public void onClick(View v) {
		// Checked apart from the switch below, so a view tagged this way also goes through the id
		// dispatch.
		if("fatx".equals(v.getTag())) {
			Intent intent = new Intent("com.obvetro.wewise.UserFatxActivity");
			intent.putExtra("categoryId", categoryId);
			intent.putExtra("title", title);
			MyApplication.getInstance().addActivity(activity);
			activity.startActivityForResult(intent, 2);
		}
		switch (v.getId()) {
		case R.id.contentsecond_listview_item_ll:
			// This local shadows the categoryId field; it comes from the row tag set in getView.
			int categoryId=(Integer) v.getTag();
	
			Intent intent = new Intent(activity, DetailContentActivity.class);
			String title = ((TextView) v.findViewById(R.id.contentsecond_title_zh)).getText().toString();
			
			clickedLock = v.findViewById(R.id.second_lock_img);
			// The icon's visibility, set from isLock in getView, decides between purchase and
			// opening the detail.
			if(clickedLock.getVisibility() == View.VISIBLE) {
				AlertDialog.Builder build = new AlertDialog.Builder(activity);
				dialogView = activity.getLayoutInflater().inflate(R.layout.second_lock_alert_layout,null);
				
				ImageButton noPay = (ImageButton)dialogView.findViewById(R.id.lock_nopay_imgBtn);
				ImageButton cancelBtn=(ImageButton)dialogView.findViewById(R.id.lock_cancel_imgBtn);
				TextView clearScore=(TextView)dialogView.findViewById(R.id.clearscore);
				
				// Takes the first item with a matching id; with no match, points keeps its
				// previous value.
				for (ContentSecond contentSecond : (List<ContentSecond>)items) {
					if(contentSecond.getCategoryId()==categoryId){
						this.points=contentSecond.getCategoryClearScore();
						clearScore.setText(points+"积分");
						break;
					}
				}            
				
				
				
				// Both dialog buttons come back into this onClick by their ids.
				noPay.setOnClickListener(this);
				cancelBtn.setOnClickListener(this);
				build.setView(dialogView);
				confirmDialog = build.create();
				confirmDialog.show();
				this.dimBackground(confirmDialog);
			} else {
				intent.putExtra("title", title);
				intent.putExtra("categoryId", categoryId);
				activity.startActivityForResult(intent, 2);
			}
			break;
		case R.id.lock_nopay_imgBtn:
			confirmDialog.dismiss();
			// The callback is registered before points is passed on. A zero score gets only a
			// toast.
			lockManager.a(new PurchaseCallback(this));
			
			if(points!=0){
				lockManager.a(points);
			}else{
				ToastUtil.show(activity, "消费积分不能为空");
			}
			
			break;
		case R.id.lock_cancel_imgBtn:
			confirmDialog.dismiss();
			break;
		case R.id.lock_fail_ok_btn:
			// Registers LockCallbackAdapter, whose methods do nothing, and then calls
			// lockManager.a().
			failDialog.dismiss();
			 lockManager.a(new LockCallbackAdapter(this));
			 lockManager.a();
			break;
		case R.id.lock_succed_ok_btn:
			// failDialog and successDialog are set by PurchaseCallback before their OK buttons can
			// be shown.
			successDialog.dismiss();
			clickedLock.setVisibility(View.GONE);
			ToastUtil.show(activity,"解锁成功");
			break;
		}
	}
}
