// Stand-in for the Domob ad SDK's download callback.
package cn.domob.android.net;

import java.io.File;

public interface DownloadCallback {
	void onComplete(String url, String path, String mimeType, File file);

	void onStart(String url, String path);

	void onProgress(long completedSize, long totalSize);

	void onError(DownloadError error);
}
