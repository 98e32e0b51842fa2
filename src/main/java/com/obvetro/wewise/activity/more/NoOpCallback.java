package com.obvetro.wewise.activity.more;

class NoOpCallback extends com.a.a.c.b{
	private final ApplicationRecommendActivity activity;

	NoOpCallback(ApplicationRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	    public void a(final com.a.a.c.c result) {
	    }

	    @Override
	    public void a(final com.a.a.b.b e, String s) {
	    }
	}
