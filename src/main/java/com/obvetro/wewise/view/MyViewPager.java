/*
 * ViewPager with only the layout-inflation constructor, so it can be named in XML and behaves as a
 * plain ViewPager.
 */
package com.obvetro.wewise.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 文章页的ViewPager
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
