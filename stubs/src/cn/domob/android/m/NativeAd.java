// Stand-in for the Domob native ad: no ad is ever served, so a load reports "no ad".
package cn.domob.android.m;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class a_2 {

	public interface a_3 {
		void a(c ad);

		void a(String error);
	}

	private final a_3 listener;

	public a_2(Context context, a_3 listener) {
		this.listener = listener;
	}

	public void c() {
		new Handler(Looper.getMainLooper()).post(() -> listener.a("no ad"));
	}

	public void a() {
	}

	public void b() {
	}
}
