/*
 * Shared base for list adapters. The constructor captures the context and reads the night-mode
 * flag once, and pickColor uses that flag to choose between two color resources. openPicture opens
 * the large-picture screen, and postData sends a one-field POST whose outcome goes to
 * ReportCallback.
 */
package com.obvetro.wewise.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.httpkit.core.http.HttpRequest;
import com.httpkit.core.http.RequestParams;
import com.obvetro.wewise.activity.more.FindPictureBigActivity;
import com.obvetro.wewise.config.AppConfig;
import com.obvetro.wewise.network.HttpHelper;

// 定义各种Adapter的父类
public abstract class BaseListAdapter extends BaseAdapter {

	protected Context context;
	protected boolean nightMode;
	
	protected BaseListAdapter(Context context){
		this.context = context;
		// The preference is read only here, so an adapter built before the mode changes keeps its
		// old colors until it is recreated.
		this.nightMode = AppConfig.prefs.getBoolean("isNightMode", false);
	}

	// 以POST方式提交一个参数
	public void postData(String url, String key, String value){
		RequestParams params = new RequestParams();
		params.addBodyParameter(key, value);
		
		HttpHelper.httpClient.send(HttpRequest.HttpMethod.POST, url, params, new ReportCallback(this));
	}
	
	// 跳到查看图片的activity ，显示大图
	protected final void openPicture(String url){
		// Does nothing when either value is null, so callers may pass an item with no picture.
		if(context!=null && url!=null){
			Intent intent = new Intent(context, FindPictureBigActivity.class);
			intent.putExtra("url", url);
			context.startActivity(intent);
		}
	}
	
	// 取日夜模式下的颜色
	protected final int pickColor(int night, int day){
		return nightMode ? context.getResources().getColor(night) : context.getResources().getColor(day);
	}
	
}
