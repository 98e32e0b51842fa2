/*
 * A request callback for the recommendation screen whose success and failure handlers both do
 * nothing, so any request using it has its outcome discarded.
 */
package com.obvetro.wewise.activity.more;

class NoOpCallback extends com.httpkit.core.callback.RequestCallback{
	private final ApplicationRecommendActivity activity;

	NoOpCallback(ApplicationRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void onSuccess(final com.httpkit.core.callback.ResponseResult result) {
	    }

	    @Override
	    public void onFailure(final com.httpkit.core.exception.RequestError e, String s) {
	    }
	}
