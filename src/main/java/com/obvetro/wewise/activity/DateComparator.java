/*
 * Orders DetailContent items by the date in their remark, parsing both remarks with the given
 * SimpleDateFormat on every comparison, so earlier dates sort first.
 */
package com.obvetro.wewise.activity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import com.obvetro.wewise.cn.content.DetailContent;

class DateComparator implements Comparator<DetailContent> {
	final RecentUpdateTask task;
	private final SimpleDateFormat sdf;

	DateComparator(RecentUpdateTask task, SimpleDateFormat sdf) {
		this.task = task;
		this.sdf = sdf;
	}

	@Override
	public int compare(DetailContent arg0, DetailContent arg1) {
		return compareDates(arg0, arg1);
	}

	public int compareDates(DetailContent left, DetailContent right) {
		int comparison = 0;
		try {
			// If either remark fails to parse, the stack trace is printed and the pair counts as
			// equal (0).
			Date dateLeft = sdf.parse(left.getRemark());
			Date dateRight = sdf.parse(right.getRemark());
			comparison = dateLeft.compareTo(dateRight);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return comparison;
	}

}
