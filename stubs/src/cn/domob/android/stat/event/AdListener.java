// Stand-in for the Domob ad SDK's ad request listener.
package cn.domob.android.stat.event;

public class AdListener {
	public String placementId;
	public String appKey;
}
