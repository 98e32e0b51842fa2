// Stand-in for the Domob ad SDK's download error.
package cn.domob.android.net;

import java.io.File;

public class DownloadError {

	public enum ErrorCode {
		DOWNLOADFILE_EXISTING
	}

	ErrorCode errorCode;
	String message;
	File file;

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public String getMessage() {
		return message;
	}

	public File getFile() {
		return file;
	}
}
