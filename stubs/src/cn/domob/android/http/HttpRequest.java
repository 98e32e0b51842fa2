// Stand-in for the Domob ad SDK's HTTP request.
package cn.domob.android.http;

public class HttpRequest {
}
