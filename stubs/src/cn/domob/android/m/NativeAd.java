// Stand-in for the Domob native ad: no ad is ever served, so a load reports "no ad".
package cn.domob.android.m;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAd {

	public interface Listener {
		void a(NativeAdInfo ad);

		void a(String error);
	}

	private final Listener listener;

	public NativeAd(Context context, Listener listener) {
		this.listener = listener;
	}

	public void load() {
		new Handler(Looper.getMainLooper()).post(() -> listener.a("no ad"));
	}

	public void click() {
	}

	public void reportImpression() {
	}
}
