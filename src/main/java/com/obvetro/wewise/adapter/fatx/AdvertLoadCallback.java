/*
 * Fills one ad row from an advert that the app's own server returns as JSON. onSuccess parses the
 * body into an AdvertInfo and posts a view-count update through adapter.postData. It then tags the
 * row's button with the advert and the row position, loads the icon and banner images, and draws
 * the star rating and text fields. Last, it makes the adapter the button's click listener. A
 * network failure only shows a toast, and a parse failure only logs.
 */
package com.obvetro.wewise.adapter.fatx;

import android.util.Log;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obvetro.wewise.R;
import com.obvetro.wewise.config.AdvertInfo;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class AdvertLoadCallback extends com.httpkit.core.callback.RequestCallback {

    final FatxListAdapter adapter;
    private final FatxListAdapter.ViewHolder holder;
    private final int position;
    private final DisplayImageOptions iconOptions;
    private final DisplayImageOptions bannerOptions;

    AdvertLoadCallback(FatxListAdapter adapter, FatxListAdapter.ViewHolder holder, int position,
                       DisplayImageOptions iconOptions, DisplayImageOptions bannerOptions) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.iconOptions = iconOptions;
        this.bannerOptions = bannerOptions;
    }

    @Override
    public void onFailure(com.httpkit.core.exception.RequestError error, String msg) {
        // Nothing in the row is touched on failure, so it keeps whatever it showed before.
        ToastUtil.show(adapter.hostActivity,
                "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
    }

    @Override
    public void onSuccess(com.httpkit.core.callback.ResponseResult result) {
        // The response body is expected as a String; any other type throws ClassCastException.
        String str = (String) result.data;

        try {

            // getString and getInt throw JSONException for any missing or mistyped key. That jumps
            // to the outer catch before the view-count update is sent or any row field is set.
            JSONObject jobj = new JSONObject(str);
            AdvertInfo advert = new AdvertInfo();
            advert.setApkUrl(jobj.getString("adApkUrl"));
            advert.setContent(jobj.getString("adContent"));
            advert.setCount(jobj.getInt("adDownCount"));
            advert.setImgUrl(jobj.getString("adImgUrl"));
            advert.setIconUrl(jobj.getString("adIconUrl"));
            advert.setTitle(jobj.getString("adName"));
            advert.setAdId(jobj.getInt("id"));
            advert.setStarLevel(jobj.getInt("adLevel"));
            // 记录该广告被查看一次
            JSONObject json = new JSONObject();
            try {
                // The title is URL-encoded as UTF-8 before it goes into the JSON. adShow 1 and
                // adDownCount 0 record one view and no download.
                json.put("adName",
                        URLEncoder.encode(advert.getTitle(), "utf-8"));
                json.put("adShow", 1);
                json.put("adDownCount", 0);
                // Errors in building this update are caught just here and only printed, so filling
                // the row continues.
                adapter.postData(
                        "http://203.0.113.25:8080/app-service/api/Advert_updateMess.do",
                        "updateAdvert",
                        HttpHelper.attachVersion(json).toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            holder.buttonView.setText("下载");
            // These keys are the same ones AdLoadListener uses, but here the R.id.p tag holds an
            // AdvertInfo rather than the adapter's ad view.
            holder.buttonView.setTag(R.id.p, advert);
            holder.buttonView.setTag(R.id.d, position);

            // 设置图片到UI
            String iconUrl = advert.getIconUrl();
            if (iconUrl != null) {
                ImageLoader.getInstance().displayImage(iconUrl,
                        holder.headImageView, iconOptions);
            }
            String imgUrl = advert.getImgUrl();
            if (imgUrl != null) {
                ImageLoader.getInstance().displayImage(imgUrl,
                        holder.nativeImageView, bannerOptions);
            }

            // The star level maps to stars at 20 points each. A level of 90 gives 4.5: four full
            // stars and a half star at index 4. A level of 100 gives five full stars. Above 100,
            // drawing is skipped.
            double stars = advert.getStarLevel() * 1.0 / 20;

            int fullStars = advert.getStarLevel() / 20;

            if (stars <= 5) {
                if (stars > fullStars) {
                    for (int i = 0; i < fullStars; i++) {
                        holder.starViews[i].setImageResource(R.drawable.star);
                    }
                    holder.starViews[fullStars]
                            .setImageResource(R.drawable.star_half);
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

            holder.descView.setText(advert.getContent());
            holder.loadCountView.setText(advert.getCount() + "人已安装");
            holder.titleView.setText(advert.getTitle());
            holder.buttonView.setOnClickListener(adapter);

        } catch (JSONException e) {

            // The row may be left showing the previous ad's content when parsing fails.
            Log.d("LOG", "解析错误ad");

            e.printStackTrace();
        }
    }
}
