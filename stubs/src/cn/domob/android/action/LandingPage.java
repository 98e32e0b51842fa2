// Stand-in for the Domob ad SDK's landing page.
package cn.domob.android.action;

import android.webkit.WebView;

public class LandingPage {

	public interface Callback {
		void onPageFinished(String url, WebView webview);

		void onLoadSuccess();

		void onLoadFailed();

		void onReceivedError(String errorCode, String failingUrl);

		void onClose();

		void onLoadCancel();

		void onDismiss();
	}
}
