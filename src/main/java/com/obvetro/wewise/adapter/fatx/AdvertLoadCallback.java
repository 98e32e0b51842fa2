package com.obvetro.wewise.adapter.fatx;

import android.util.Log;

import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.obvetro.wewise.R;
import com.obvetro.wewise.common.AdvertInfo;
import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

class AdvertLoadCallback extends com.a.a.c.b {

    final FatxListAdapter adapter;
    private final FatxListAdapter.ViewHolder holder;
    private final int position;
    private final c_2 iconOptions;
    private final c_2 bannerOptions;

    AdvertLoadCallback(FatxListAdapter adapter, FatxListAdapter.ViewHolder holder, int position,
                       c_2 iconOptions, c_2 bannerOptions) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
        this.iconOptions = iconOptions;
        this.bannerOptions = bannerOptions;
    }

    @Override
    public void a(com.a.a.b.b error, String msg) {
        ToastUtil.show(((FatxListAdapter) adapter).activity3,
                "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
    }

    @Override
    public void a(com.a.a.c.c result) {
        String str = (String) result.a;

        try {

            JSONObject jobj = new JSONObject(str);
            AdvertInfo advert = new AdvertInfo();
            advert.setApkUrl(jobj.getString("adApkUrl"));
            advert.setContent(jobj.getString("adContent"));
            advert.setDownCount(jobj.getInt("adDownCount"));
            advert.setImgUrl(jobj.getString("adImgUrl"));
            advert.setIconUrl(jobj.getString("adIconUrl"));
            advert.setName(jobj.getString("adName"));
            advert.setId(jobj.getInt("id"));
            advert.setLevel(jobj.getInt("adLevel"));
            // 记录该广告被查看一次
            JSONObject json = new JSONObject();
            try {
                json.put("adName",
                        URLEncoder.encode(advert.getName(), "utf-8"));
                json.put("adShow", 1);
                json.put("adDownCount", 0);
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
            holder.buttonView.setTag(R.id.p, advert);
            holder.buttonView.setTag(R.id.d, position);

            // 设置图片到UI
            String iconUrl = advert.getIconUrl();
            if (iconUrl != null) {
                d_2.a().a(iconUrl,
                        holder.headImageView, iconOptions);
            }
            String imgUrl = advert.getImgUrl();
            if (imgUrl != null) {
                d_2.a().a(imgUrl,
                        holder.nativeImageView, bannerOptions);
            }

            double decimal = (double) advert.getLevel() * 1.0 / 20;

            int integer = advert.getLevel() / 20;

            if (decimal <= 5) {
                if (decimal > integer) {
                    for (int i = 0; i < integer; i++) {
                        holder.starViews[i].setImageResource(R.drawable.star);
                    }
                    holder.starViews[integer]
                            .setImageResource(R.drawable.star_half);
                    for (int i = integer + 1; i < 5; i++) {
                        holder.starViews[i].setImageResource(R.drawable.starnull);
                    }

                } else {
                    for (int i = 0; i < integer; i++) {
                        holder.starViews[i].setImageResource(R.drawable.star);
                    }

                    for (int i = integer; i < 5; i++) {
                        holder.starViews[i].setImageResource(R.drawable.starnull);
                    }
                }
            }

            holder.descView.setText(advert.getContent());
            holder.loadCountView.setText(advert.getDownCount() + "人已安装");
            holder.titleView.setText(advert.getName());
            holder.buttonView.setOnClickListener(adapter);

        } catch (JSONException e) {

            Log.d("LOG", "解析错误ad");

            e.printStackTrace();
        }
    }
}
