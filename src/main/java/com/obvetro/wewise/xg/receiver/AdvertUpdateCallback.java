package com.obvetro.wewise.xg.receiver;

import com.a.a.c.b;
import com.a.a.c.c;

class AdvertUpdateCallback extends b {

	@Override
	public void a(com.a.a.b.b error, String data) {

	}

	/**
	 * The listener is optional. It gets the current static ad name, which is the value from the
	 * latest register call.
	 */
	@Override
	public void a(c result) {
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
