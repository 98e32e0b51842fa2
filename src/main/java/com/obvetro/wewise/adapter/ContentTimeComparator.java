/*
 * Sorts DetailContent items newest first by timestamp for RecommendPagerAdapter.
 */
package com.obvetro.wewise.adapter;

import com.obvetro.wewise.cn.content.DetailContent;

import java.util.Comparator;

class ContentTimeComparator implements Comparator {
	final RecommendPagerAdapter adapter;

	ContentTimeComparator(RecommendPagerAdapter adapter) {
		this.adapter = adapter;
	}  
	
	@Override
	public int compare(Object arg0, Object arg1) {
		return compareByTime((DetailContent)arg0, (DetailContent)arg1);
	}
	public  int compareByTime(DetailContent lhs, DetailContent rhs) { 
        // Timestamps 10 and 5 give -1, so 10 comes first; equal timestamps also give -1.
        return (lhs.getTimestamp() - rhs.getTimestamp())>= 0 ? -1 :1; 
	}
}
