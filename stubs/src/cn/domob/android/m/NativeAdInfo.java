// Stand-in for the Domob native ad's data.
package cn.domob.android.m;

public class NativeAdInfo {

	public static class Image {
		public String url;
	}

	public Image icon;
	public Image image;
	public String actionText;
	public String title;
	public String description;
	public int rating;
	public int installCount;
}
