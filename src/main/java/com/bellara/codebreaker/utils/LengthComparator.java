/*
 * Orders strings by length alone, shortest first, so a sort leaves the longest string last.
 */
package com.bellara.codebreaker.utils;

import java.util.Comparator;

class LengthComparator implements Comparator {

	final TextSizeCalculator outer;

	LengthComparator(TextSizeCalculator outer) {
		this.outer = outer;
	}
	
	public int compareLength(String a, String b) {
		// Strings of equal length compare as 0, whatever their content.
		return a.length() > b.length() ? 1 : a.length() < b.length() ? -1 : 0;
	}
	
	@Override
	public int compare(Object a, Object b) {
		return compareLength((String) a, (String) b);
	}

}
