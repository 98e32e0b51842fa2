/*
 * Orders ContentSecond items by ascending category id through the difference of the two ids, e.g.
 * ids 2 and 5 give -3, so 2 sorts first.
 */
package com.obvetro.wewise.adapter.content;

import com.obvetro.wewise.cn.content.ContentSecond;

import java.util.Comparator;

class ItemIdComparator implements Comparator {
	final ContentListAdapter2 adapter;

	ItemIdComparator(ContentListAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareById((ContentSecond) lhs, (ContentSecond) rhs);
	}

	public int compareById(ContentSecond lhs, ContentSecond rhs) {
		return lhs.getCategoryId() - rhs.getCategoryId();
	}
}
