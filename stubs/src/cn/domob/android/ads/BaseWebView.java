// Stand-in for the Domob ad SDK's web view base.
package cn.domob.android.ads;

import android.content.Context;
import android.webkit.WebView;

public class BaseWebView extends WebView {

	public BaseWebView(Context context, int flag) {
		super(context);
	}

	public String loadHtml(String content, String[] jsFiles) {
		loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
		return content;
	}
}
