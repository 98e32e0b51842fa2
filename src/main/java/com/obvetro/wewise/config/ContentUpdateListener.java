package com.obvetro.wewise.config;

import com.obvetro.wewise.cn.content.DetailContent;

public interface ContentUpdateListener {

	void onResult(int result, DetailContent dc, int i);
}
