// Stand-in for the Domob points and offer-wall manager: spending answers OUT_OF_POINT unless a test gave a balance; the offer wall always fails.
package cn.domob.b;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class v {

	public interface b {
		void a();

		void b();

		void a(u error);
	}

	public interface d {
		void a(u error);

		void a(int totalPoints, int consumedPoints, e status);
	}

	public enum e {
		SUCCEED, OUT_OF_POINT, ORDER_REPEAT
	}

	private static int totalPoints;
	private static int consumedPoints;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private d consumeListener;
	private b wallListener;

	public v(Context context, String publisherId) {
	}

	/** Test hook: gives the account this many points, none spent. The app never calls it. */
	public static void setBalance(int points) {
		totalPoints = points;
		consumedPoints = 0;
	}

	public void a(d listener) {
		consumeListener = listener;
	}

	public void a(b listener) {
		wallListener = listener;
	}

	public void a(int points) {
		final d listener = consumeListener;
		if (listener == null) {
			return;
		}
		final e status;
		if (totalPoints - consumedPoints >= points) {
			consumedPoints += points;
			status = e.SUCCEED;
		} else {
			status = e.OUT_OF_POINT;
		}
		final int total = totalPoints, consumed = consumedPoints;
		handler.post(() -> listener.a(total, consumed, status));
	}

	public void a() {
		final b listener = wallListener;
		if (listener != null) {
			handler.post(() -> listener.a(new u("offer wall unavailable")));
		}
	}
}
