/*
 * Receives the result of the event report POST and ignores both success and failure, holding the
 * adapter without using it.
 */
package com.obvetro.wewise.adapter.content;

/**
 * 新年学习礼包活动上报的回调实现
 *
 */
class EventCallback extends com.httpkit.core.callback.RequestCallback{
	final ContentListAdapter owner;

	EventCallback(ContentListAdapter owner){
		super();
		this.owner = owner;
	}
	
	@Override
	public void onFailure(com.httpkit.core.exception.RequestError error, String message) {

	}

	@Override
	public void onSuccess(com.httpkit.core.callback.ResponseResult response) {

	}
}
