/*
 * Callback that receives a detail item together with its list position and category id.
 */
package com.obvetro.wewise.config;

import com.obvetro.wewise.cn.content.DetailContent;

public interface ContentUpdateListener {

	void onResult(int position, DetailContent content, int categoryId);
}
