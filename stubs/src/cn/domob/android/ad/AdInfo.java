// Stand-in for the Domob ad SDK's parsed ad.
package cn.domob.android.ad;

public class AdInfo {

	public static class Slot {
		public String publisherId;
		public String slotId;
	}

	public static class AdResponse {
		public boolean trackLandingPage;
		public String adId;
		public String reportData;
	}

	public static class Resource {
		public String url;
		public String md5;
	}

	public Slot slot;
	public AdResponse adResponse;
	public Resource resource;
}
