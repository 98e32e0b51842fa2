/*
 * Background task that posts a like request and reports success to a Handler. doInBackground
 * builds a JSON body from flag, postId and userid and sends it with api_key to the URL given to
 * execute. onPostExecute then runs on the main thread, where one fixed message string is shown as
 * a toast and any other reply is parsed for a boolean result field, true sending an empty message
 * to the handler.
 */
package com.obvetro.wewise.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.obvetro.wewise.network.HttpHelper;
import com.obvetro.wewise.widget.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PraiseTask extends AsyncTask {

	private int postId;
	private int userid;
	private int flag;
	private final Context context;
	private String api_key ;
	private final Handler handler;
	public PraiseTask(String api_key,int flag,int postId,int userid,Context context,Handler handler){
		this.context = context;
		this.handler = handler;
		this.api_key = api_key;
		this.flag=flag;
		this.postId = postId;
		this.userid = userid;
	}

	@Override
	protected Object doInBackground(Object... params) {
		
		// Only the first execute argument is used, as the URL.
		return requestPraise((String) params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		handlePraiseResult((String) result);
	}
	/**
	 * HttpHelper.post's reply becomes the result; a null result, from the post or from a
	 * JSONException, makes handlePraiseResult do nothing.
	 */
	protected String requestPraise(String... url) {
		JSONObject jo = new JSONObject();
		String result = null;
		try {
			jo.put("postPraise", flag) ;
			jo.put("postId", postId) ;
			jo.put("userId", userid);
			result = HttpHelper.post(jo.toString(),url[0],api_key) ;
		} catch (JSONException e) {
			// 参数组装失败时返回 null
		}
		return result;
	}
	
	protected void handlePraiseResult(String result) {
		if (result != null) {
			// This exact reply is shown to the user as is instead of being parsed.
			if("\u62a5\u544a\u4e3b\u4eba\uff01\u7f51\u7edc\u79bb\u5bb6\u51fa\u8d70\uff0c\u53bb\u706b\u661f\u5403\u9ebb\u8fa3\u70eb\u5566~~".equals(result)){
				ToastUtil.showToast(context, result);
			}
			else{
				com.httpkit.core.util.LogUtils.d(result + "------dianok");
				try{
					JSONObject jo = new JSONObject(result);
					// new JSONObject throws on non-JSON text and getBoolean throws when the key is
					// missing or not a boolean; either lands in the catch, which only logs, so the
					// handler gets no message.
					boolean ok = jo.getBoolean("result");
					if(ok){
						// 点赞成功后通知界面
						handler.sendEmptyMessage(4659) ;
					}
				}catch(Exception e){
					com.httpkit.core.util.LogUtils.d("点赞解析结果出错") ;
				}
				super.onPostExecute(result);
			}
		}
		
	}

	
}
