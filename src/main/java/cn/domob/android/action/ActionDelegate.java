/*
 * Forwards each URL-handling request unchanged to the wrapped ActionManager, so the manager can be
 * used wherever an ActionHandler is expected.
 */
package cn.domob.android.action;

import cn.domob.android.ad.AdInfo;

class ActionDelegate implements ActionHandler {

	final ActionManager delegate;

	ActionDelegate(ActionManager delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean shouldHandleUrl(String url, AdInfo info, boolean replace) {
		return delegate.shouldHandleUrl(url, info, replace);
	}
}
