/*
 * Handles the server's reply to the install report that GetBroadcast posts. Failures are ignored.
 * On success, the owning receiver's listener, if one is set, gets the advert name stored at
 * registration.
 */
package com.obvetro.wewise.xg.receiver;

import com.httpkit.core.callback.RequestCallback;
import com.httpkit.core.callback.ResponseResult;

class AdvertUpdateCallback extends RequestCallback {

	@Override
	public void onFailure(com.httpkit.core.exception.RequestError error, String data) {

	}

	@Override
	public void onSuccess(ResponseResult result) {
		System.out.println("hello   ok   update ----");
		if(owner.listener != null){
			owner.listener.onResult(GetBroadcast.adName);
		}
	}

	private final GetBroadcast owner;

	AdvertUpdateCallback(GetBroadcast receiver) {
		owner = receiver;
	}

}
