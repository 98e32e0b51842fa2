/*
 * Helpers for the like button: praise starts a PraiseTask only when the network check passes, and
 * toggleButtonColor flips a button and its count label between a normal and a highlighted look.
 */
package com.obvetro.wewise.util;

import android.content.Context;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

public class HttpUtils {
	// 网络可用时异步提交点赞，成功后通过 handler 通知
	public static boolean praise(int userid, String url,Context context, String api_key,int postId,int flag,Handler handler){
		if(MyApplication.checkNetworkWithToast(context)){
			new PraiseTask(api_key,flag,postId,userid,context,handler).execute(url) ;
		}
		// The return value carries no outcome; it is false whether or not the task was started.
		return false ;
	}
	
	public static boolean toggleButtonColor(Button button,TextView countView,int count, int colorNormal,
			int bgnormal,int textcolorhigh, int bghighlight){
		// The button's current text color decides the state: equal to textcolorhigh means
		// highlighted, so both views switch to colorNormal and false is returned; any other color
		// switches to highlighted and returns true.
		if(button.getTextColors().getDefaultColor() == textcolorhigh){
			countView.setTextColor(colorNormal) ;
			button.setTextColor(colorNormal) ;
			button.setBackgroundResource(bgnormal) ;
			return false ;
		}
		else{
			button.setTextColor(textcolorhigh);
			countView.setTextColor(textcolorhigh) ;
			button.setBackgroundResource(bghighlight) ;
			return true ;
		}
		
	}
}
