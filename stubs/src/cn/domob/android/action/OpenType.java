// Stand-in for the Domob ad SDK's ways of opening an ad link.
package cn.domob.android.action;

public enum OpenType {
	INAPP("inapp");

	public final String host;

	OpenType(String host) {
		this.host = host;
	}
}
