// Stand-in for the Domob ad SDK's HTTP response.
package cn.domob.android.http;

public class HttpResponse {

	String content;

	public String getContent() {
		return content;
	}
}
