package com.obvetro.wewise.adapter;

import com.a.a.c.b;
import com.a.a.c.c;

// 错误上报
class ReportCallback extends b{
	/**
	 * Both outcomes are only printed to standard output; nothing reaches the owning adapter.
	 */
	final BaseListAdapter owner;

	ReportCallback(BaseListAdapter baseListAdapter){
		owner = baseListAdapter;
	}
	
	@Override
	public void a(com.a.a.b.b error, String msg) {
		System.out.println("\u2026\u2026\u2026\u2026\u2026\u2026\u2026\u2026上报错误\u2026\u2026\u2026\u2026\u2026\u2026");
	}

	@Override
	public void a(c result) {
		System.out.println("-----reportok----");
	}
	
}
