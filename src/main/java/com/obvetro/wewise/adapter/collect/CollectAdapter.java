/*
 * Shows a list of saved DetailContent items and opens a detail screen when a row is tapped.
 * getView reuses a ViewHolder kept on the row under R.id.holder, recolours the row from the
 * night-mode preference on every bind, and puts the row's item on the clickable view as its tag.
 * onClick reads that tag back and builds the Intent from it, along with this adapter's title and
 * the whole items list. getCount reads items directly, so the list must not be null.
 */
package com.obvetro.wewise.adapter.collect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.activity.content.DetailContentActivity;
import com.obvetro.wewise.cn.content.DetailContent;
import com.obvetro.wewise.util.ImageUtils;
import com.obvetro.wewise.util.MyApplication;
import com.obvetro.wewise.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

public class CollectAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;

	private String title;
	private List items;

	public CollectAdapter(Activity activity, List items, String title) {
		this.activity = activity;
		this.items = items;
		this.title = title;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * Every position returns null; rows read their data from items by position instead.
	 */
	@Override
	public Object getItem(int position) {
		return null;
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
			LayoutInflater inflater = activity.getLayoutInflater();
			convertView = inflater.inflate(
					R.layout.mycollectact_listview_item_layout, null);

			holder.rowView = convertView.findViewById(R.id.mycollect_ll);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.mycollect_detailtitle);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.mycollect_secondtitle);
			holder.summaryView = (TextView) convertView
					.findViewById(R.id.mycollect_summary_txt);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.mycollect_title_img);

			// This is the same view as rowView (both mycollect_ll), so the whole row is the tap
			// target and its id is what onClick switches on.
			holder.clickView = convertView.findViewById(R.id.mycollect_ll);

			convertView.setTag(R.id.holder, holder);
		} else {
			holder = (ViewHolder) convertView.getTag(R.id.holder);
		}
		// The header is set visible or gone on every bind, because a recycled row may still show
		// it from position 0.
		View lvhead = convertView.findViewById(R.id.lvhead);
		if (position == 0) {
			lvhead.setVisibility(View.VISIBLE);
		} else {
			lvhead.setVisibility(View.GONE);
		}
		// Colours are recomputed on each bind and written into the shared AppConfig fields. Day
		// mode gives a white background and the "whole_bg" title colour (default 0xffff7200);
		// night mode gives 0x99000000, white and 0x99ffffff.
		boolean isNightMode = AppConfig.prefs.getBoolean("isNightMode",
				false);
		AppConfig.backgroundColor = !isNightMode ? Color.WHITE : 0x99000000;
		AppConfig.titleColor = !isNightMode ? AppConfig.prefs.getInt(
				"whole_bg", 0xffff7200) : Color.WHITE;
		AppConfig.summaryColor = !isNightMode ? 0x99000000 : 0x99ffffff;
		holder.rowView.setBackgroundColor(AppConfig.backgroundColor);
		holder.titleView.setTextColor(AppConfig.titleColor);
		holder.summaryView.setTextColor(AppConfig.summaryColor);
		holder.clickView.setOnClickListener(this);
		// Any element that is not a DetailContent throws ClassCastException here.
		DetailContent dc = (DetailContent) items.get(position);
		holder.clickView.setTag(dc);
		// As the getters stand, the subtitle shows shareUrl, the summary shows coverUrl and the
		// image path comes from audioUrl.
		holder.titleView.setText(dc.getKConTitle());
		holder.subtitleView.setText(dc.getShareUrl());
		holder.summaryView.setText(dc.getCoverUrl());
		String imageUrl = dc.getAudioUrl();
		// The placeholder goes in first, so a recycled row does not keep the previous item's image
		// while the loader fetches the new one.
		holder.imageView.setImageResource(R.drawable.hello);
		// 设置图片到UI
		ImageLoader.getInstance().displayImage(
				"http://203.0.113.25:8080/app-service/" + imageUrl,
				holder.imageView, ImageUtils.defaultDisplayOptions());

		return convertView;

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.mycollect_ll:

			LoadingDialog loading = LoadingDialog.createLoadingDialog(activity);
			loading.show();
			// 进入内容展示Activity
			DetailContent dc = (DetailContent) v.getTag();
			Intent intent = new Intent(activity, DetailContentActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("conId", dc.getWordCount());
			intent.putExtra("categoryId", dc.getPosition());
			// The cast throws if the list implementation is not Serializable.
			intent.putExtra("data", (Serializable) items);

			activity.startActivity(intent);

			MyApplication.getInstance().addActivity(activity);
			// The dialog is dismissed as soon as startActivity returns.
			loading.dismiss();

			break;
		}
	}

	private static class ViewHolder {
		View rowView;
		TextView titleView;
		TextView subtitleView;
		TextView summaryView;
		ImageView imageView;
		View clickView;
	}

}
