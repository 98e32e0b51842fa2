package com.obvetro.wewise.db;

import com.obvetro.wewise.cn.content.DetailContent;

import java.util.Comparator;

class ContentDateComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		return compareDates((DetailContent) a, (DetailContent) b);
	}

	// 按时间从新到旧排序
	public int compareDates(DetailContent a, DetailContent b) {
		// Later timestamps sort first: 200 against 100 gives -1. Ties give 0.
		return Long.compare(b.getTimestamp(), a.getTimestamp());
	}
}
