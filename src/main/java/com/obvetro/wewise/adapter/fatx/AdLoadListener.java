package com.obvetro.wewise.adapter.fatx;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;

class AdLoadListener implements cn.domob.android.m.a_2.a_3 {

	final FatxListAdapter adapter;
	private final FatxListAdapter.ViewHolder holder;
	private final int position;
	private final DisplayImageOptions iconOptions;
	private final DisplayImageOptions bannerOptions;

	AdLoadListener(FatxListAdapter adapter, FatxListAdapter.ViewHolder holder, int position,
			DisplayImageOptions iconOptions, DisplayImageOptions bannerOptions) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
		this.iconOptions = iconOptions;
		this.bannerOptions = bannerOptions;
	}

	@Override
	public void a(cn.domob.android.m.c ad) {
		holder.buttonView.setText(ad.c);
		if (adapter.adView != null) {
			holder.buttonView.setTag(R.id.p, adapter.adView);
			holder.buttonView.setTag(R.id.d, position);
		}
		// 设置图片到UI
		if (ad.a != null)
			ImageLoader.getInstance().displayImage(ad.a.a,
					holder.headImageView, iconOptions);

		if (ad.b != null) {
			ImageLoader.getInstance().displayImage(ad.b.a,
					holder.nativeImageView, bannerOptions);
		}

		double stars = ad.h * 1.0 / 20;

		int fullStars = ad.h / 20;

		if (stars <= 5) {
			if (stars > fullStars) {
				for (int i = 0; i < fullStars; i++) {
					holder.starViews[i].setImageResource(R.drawable.star);
				}
				holder.starViews[fullStars].setImageResource(R.drawable.star_half);
				for (int i = fullStars + 1; i < 5; i++) {
					holder.starViews[i].setImageResource(R.drawable.starnull);
				}

			} else {
				for (int i = 0; i < fullStars; i++) {
					holder.starViews[i].setImageResource(R.drawable.star);
				}

				for (int i = fullStars; i < 5; i++) {
					holder.starViews[i].setImageResource(R.drawable.starnull);
				}
			}
		}

		holder.descView.setText(ad.f);
		holder.loadCountView.setText(ad.i + "人已安装");
		holder.titleView.setText(ad.e);
		holder.buttonView.setOnClickListener(adapter);
		adapter.adView.b();
		adapter.adStates.put(position, true); // 将已经获取到标题的广告记录集合

	}

	@Override
	public void a(String error) {
		System.out.println(error.toString() + "----error----");
	}

}
