/*
 * Orders CityBean objects by their first letter, ignoring case.
 */
package com.lorvavo.commonui.utils;

import com.lorvavo.commonui.entity.CityBean;

import java.util.Comparator;

/**
 * 用于排序城市
 */
public class CityComparator implements Comparator<CityBean> {

	@Override
	public int compare(CityBean lhs, CityBean rhs) {
		// Only the sign of compareToIgnoreCase is kept, so "a" against "B" gives -1.
		return (lhs.getFirstLetter().compareToIgnoreCase( rhs.getFirstLetter()) > 0) ? 1 : ((lhs.getFirstLetter().compareToIgnoreCase( rhs.getFirstLetter()) < 0) ? -1 : 0);
	}
}
