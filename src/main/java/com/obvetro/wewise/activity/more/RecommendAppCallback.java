package com.obvetro.wewise.activity.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvetro.wewise.adapter.recommend.AppRecommendAdapter;
import com.obvetro.wewise.common.AdvertInfo;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendAppCallback extends com.a.a.c.b{
	private final ApplicationRecommendActivity activity;

	 RecommendAppCallback(ApplicationRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void a(final com.a.a.b.b e , String s) {
		ToastUtil.show(activity.getApplicationContext(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
	    }

	    @Override
	    public void a(com.a.a.c.c result) {
	        final String json = (String) result.a;
	        try {
	            JSONArray jsonArray = new JSONArray(json);
	            if(jsonArray != null){
	            activity.adInfos.clear();
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject jsonObject = jsonArray.getJSONObject(i);
	                AdvertInfo advert = new AdvertInfo();
	                advert.setApkUrl(jsonObject.getString("adApkUrl"));
	                advert.setDesc(jsonObject.getString("adDes")+"");
	                advert.setContent(jsonObject.getString("adContent"));
	                advert.setImgUrl(jsonObject.getString("adImgUrl"));
	                advert.setIconUrl(jsonObject.getString("adIconUrl"));
	                advert.setName(jsonObject.getString("adName"));
	                advert.setPackageName(jsonObject.getString("adPackage"));
	                activity.adInfos.add(advert);
	            }
	            }
	          // 判断是手机是否安装了app
	           for( int i = 0; i < activity.adInfos.size() ;i++){
	        	   AdvertInfo info1 = activity.adInfos.get(i);
	        	   	  try {
	        	   		PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(info1.getPackageName()+"", 0);
	        	   
	        	   		if(packageInfo == null){
	        	   		 info1.setInstalled(false);
	        	   		}else{
	        	   		info1.setInstalled(true);
	        	   		}
	        	   	  } catch (PackageManager.NameNotFoundException e) {
	        	   		e.printStackTrace();
	        	   		info1.setInstalled(false);
	        	   	  }
	        	   activity.adInfos.set(i, info1);
	           }
	           activity.adapter = new AppRecommendAdapter(activity, activity.adInfos);
	           activity.listView.setAdapter(activity.adapter);
	           GetBroadcast.receiver.registerTo(activity);
	        } catch (JSONException e) {
	        	Log.d("LOG","解析错误ad");
	            e.printStackTrace();
	        }
	    }
	}
