// Stand-in for the Domob ad SDK's landing page loader.
package cn.domob.android.action;

public class LandingPageLoader {

	public interface LandingListener {
		void onLoadSuccess();

		void onLoadFailed();

		void onFailsafeUrl(String url);
	}
}
