// Stand-in for the Domob ad SDK's video controller.
package cn.domob.android.ads.web;

public class VideoController {
	public AdWebView adWebView;
}
