// Stand-in for the Domob ad SDK's HTTP callback.
package cn.domob.android.http;

public interface HttpCallback {
	void onFailure(int errorCode, String errorMsg);

	void onSuccess(HttpResponse response);
}
