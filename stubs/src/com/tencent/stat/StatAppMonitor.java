package com.tencent.stat;

/** Stands in for Tencent stats' app monitor record: StatService reports nowhere, so it keeps nothing. */
public class StatAppMonitor {

	public StatAppMonitor(String name) {
	}

	public void setMillisecondsConsume(long millis) {
	}

	public void setReturnCode(int code) {
	}

	public void setReqSize(long size) {
	}

	public void setRespSize(long size) {
	}

	public void setSampling(int sampling) {
	}

	public void setResultType(int type) {
	}
}
