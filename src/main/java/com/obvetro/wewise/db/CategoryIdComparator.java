/*
 * Orders CategoryContent objects by ascending categoryId, for example 3 before 7; compare casts
 * both arguments, so other types throw ClassCastException.
 */
package com.obvetro.wewise.db;

import com.obvetro.wewise.cn.content.CategoryContent;

import java.util.Comparator;

class CategoryIdComparator implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		return compareById((CategoryContent) a, (CategoryContent) b);
	}

	// 按categoryId升序排序
	public int compareById(CategoryContent a, CategoryContent b) {
		return a.getCategoryId() - b.getCategoryId();
	}
}
