/*
 * Fills one ad row's ViewHolder when the native ad SDK delivers an ad, and prints the error when
 * it does not. On success it tags the button with the adapter's ad view and the row position,
 * loads the icon and banner images, and draws a five-star rating. It then sets the text fields and
 * makes the adapter the button's click listener. Finally it reports an impression and marks the
 * position as loaded in adapter.adStates.
 */
package com.obvetro.wewise.adapter.fatx;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;

class AdLoadListener implements cn.domob.android.m.NativeAd.Listener {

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
	public void a(cn.domob.android.m.NativeAdInfo ad) {
		holder.buttonView.setText(ad.actionText);
		// The view and position tags are set only when the adapter holds an ad view.
		if (adapter.adView != null) {
			holder.buttonView.setTag(R.id.p, adapter.adView);
			holder.buttonView.setTag(R.id.d, position);
		}
		// 设置图片到UI
		if (ad.icon != null)
			ImageLoader.getInstance().displayImage(ad.icon.url,
					holder.headImageView, iconOptions);

		if (ad.image != null) {
			ImageLoader.getInstance().displayImage(ad.image.url,
					holder.nativeImageView, bannerOptions);
		}

		// Each 20 rating points is one star. A rating of 70 gives stars 3.5 and fullStars 3: three
		// full stars, a half star at index 3 and an empty one at index 4. A rating of 80 gives
		// four full stars and one empty. A rating above 100 skips drawing, leaving the star views
		// as they were.
		double stars = ad.rating * 1.0 / 20;

		int fullStars = ad.rating / 20;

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

		holder.descView.setText(ad.description);
		holder.loadCountView.setText(ad.installCount + "人已安装");
		holder.titleView.setText(ad.title);
		holder.buttonView.setOnClickListener(adapter);
		adapter.adView.reportImpression();
		adapter.adStates.put(position, true); // 将已经获取到标题的广告记录集合

	}

	@Override
	public void a(String error) {
		// Failures are only printed and the row is left unchanged.
		System.out.println(error.toString() + "----error----");
	}

}
