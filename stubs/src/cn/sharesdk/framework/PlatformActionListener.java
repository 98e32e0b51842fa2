package cn.sharesdk.framework;

import java.util.HashMap;

/** Stands in for ShareSDK's listener of a platform's authorize, follow and share actions. */
public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
