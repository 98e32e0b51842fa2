/*
 * Parses the recommended-app list returned by the request into AdvertInfo entries in the
 * activity's appList. It marks each entry installed or not by asking the PackageManager for its
 * package name. It then sets a new adapter on the list view and registers the activity as the
 * listener of the static broadcast receiver. A request failure and a malformed reply both show the
 * network-error toast.
 */
package com.obvetro.wewise.activity.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvetro.wewise.adapter.recommend.AppRecommendAdapter;
import com.obvetro.wewise.config.AdvertInfo;
import com.obvetro.wewise.widget.ToastUtil;
import com.obvetro.wewise.xg.receiver.GetBroadcast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class RecommendAppCallback extends com.httpkit.core.callback.RequestCallback{
	private final ApplicationRecommendActivity activity;

	 RecommendAppCallback(ApplicationRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onFailure(final com.httpkit.core.exception.RequestError e , String s) {
		ToastUtil.show(activity.getApplicationContext(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
	    }

	    @Override
	    public void onSuccess(com.httpkit.core.callback.ResponseResult result) {
	        // The response data is cast to String; any other type makes this cast throw, and that
	        // is not caught here.
	        final String json = (String) result.data;
	        try {
	            JSONArray jsonArray = new JSONArray(json);
	            if(jsonArray != null){
	            // The old list is cleared only after the reply has parsed as an array. A missing
	            // key partway through the loop throws after the clear and leaves only the entries
	            // read so far.
	            activity.appList.clear();
	            for (int i = 0; i < jsonArray.length(); i++) {
	                JSONObject jsonObject = jsonArray.getJSONObject(i);
	                AdvertInfo advert = new AdvertInfo();
	                // Every one of these keys must be present, because getString throws on a
	                // missing key and stops the whole parse.
	                advert.setApkUrl(jsonObject.getString("adApkUrl"));
	                advert.setBrief(jsonObject.getString("adDes")+"");
	                advert.setContent(jsonObject.getString("adContent"));
	                advert.setImgUrl(jsonObject.getString("adImgUrl"));
	                advert.setIconUrl(jsonObject.getString("adIconUrl"));
	                advert.setTitle(jsonObject.getString("adName"));
	                advert.setPackName(jsonObject.getString("adPackage"));
	                activity.appList.add(advert);
	            }
	            }
	          // 判断是手机是否安装了app
	           for( int i = 0; i < activity.appList.size() ;i++){
	        	   AdvertInfo info1 = activity.appList.get(i);
	        	   	  try {
	        	   		// An installed package returns its info and is marked loaded. A missing
	        	   		// package throws NameNotFoundException and is marked not loaded in the
	        	   		// catch.
	        	   		PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(info1.getPackName()+"", 0);
	        	   
	        	   		if(packageInfo == null){
	        	   		 info1.setLoaded(false);
	        	   		}else{
	        	   		info1.setLoaded(true);
	        	   		}
	        	   	  } catch (PackageManager.NameNotFoundException e) {
	        	   		e.printStackTrace();
	        	   		info1.setLoaded(false);
	        	   	  }
	        	   activity.appList.set(i, info1);
	           }
	           // A fresh adapter is built over the same list on each successful reply, so the view
	           // shows the install state just computed.
	           activity.adapter = new AppRecommendAdapter(activity, activity.appList);
	           activity.recommendListView.setAdapter(activity.adapter);
	           GetBroadcast.receiver.setListener(activity);
	        } catch (JSONException e) {
	        	Log.d("LOG","解析错误ad");
	        	ToastUtil.show(activity.getApplicationContext(), "报告主人！网络离家出走，去火星吃麻辣烫啦~~");
	            e.printStackTrace();
	        }
	    }
	}
