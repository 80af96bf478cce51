/*
 * Supplies three comparators for sorting channel search results: by region, by category type, or
 * alphabetically by name. The alphabetical one compares pinyin transcriptions, so Chinese and
 * Latin names sort into a single sequence.
 */
package cn.evrirel.rhmi.internetradio.ui.utils;

import cn.evrirel.rhmi.internetradio.api.gson.Channel;

import java.util.Comparator;

public class InternetRadioSearchResultSortRules {

	public static class SortRegion implements Comparator<Channel> {

		@Override
		public int compare(Channel lhs, Channel rhs) {
			// Calls compareTo on the left channel's region, so that value must be non-null.
			return lhs.getCategory_region().compareTo(rhs.getCategory_region());
		}

	}
	
	public static class SortCategory implements Comparator<Channel> {

		@Override
		public int compare(Channel lhs, Channel rhs) {
			return lhs.getCategory_type().compareTo(rhs.getCategory_type());
		}

	}
	
	public static class SortA_Z implements Comparator<Channel> {

		@Override
		public int compare(Channel lhs, Channel rhs) {
			// getPinYin already returns upper case; lowering both sides keeps the order
			// case-insensitive for mixed tokens.
			return InternetRadioUtils.getPinYin(lhs.getName()).toLowerCase().compareTo(InternetRadioUtils.getPinYin(rhs.getName()).toLowerCase());
		}

	}
}
