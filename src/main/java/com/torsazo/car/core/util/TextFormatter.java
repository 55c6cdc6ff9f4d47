package com.torsazo.car.core.util;

import java.util.HashMap;
import java.util.Map;

public class TextFormatter {
	public final static Map<String,String> cache = new HashMap<String,String>();

	public static boolean isNonEmpty(final String s) {
		return s != null && s.length() > 0;
	}

	/**
	 * format the input time(unit: MINUTE) to 天、小时、分钟
	 * 
	 * @param minutes
	 *            the minutes
	 * @return the formated String
	 */
	public static String formatDuration(int minutes) {
		int day = 0;
		int hour = 0;
		// Only values above 60 are split. 90 gives 约1小时30分钟, exactly 60 stays 约60分钟, and 1500
		// gives 约1天1小时. Zero yields just 约.
		if (minutes > 60) {
			hour = minutes / 60;
			minutes = minutes % 60;
			if (hour > 24) {
				day = hour / 24;
				hour = hour % 24;
			}
		}

		StringBuilder sb = new StringBuilder("约");

		if (day > 0) {
			sb.append(day).append("天");
		}
		if (hour > 0) {
			sb.append(hour).append("小时");
		}
		if (minutes > 0) {
			sb.append(minutes).append("分钟");
		}
		return sb.toString();
	}

	/**
	 * format the input distance(unit: METER) to meter or kilometer
	 * 
	 * @param distance
	 *            the distance
	 * @return the formated String
	 */
	public static String formatDistanceCn(int distance) {
		if (distance < 1000) {
			return "约" + distance + "米";
		} else {
			// 1234 gives 约1.2公里. %.1f uses the default locale's decimal separator.
			float distanceKm = distance / 1000f;
			return "约" + String.format("%.1f", distanceKm) + "公里";
		}
	}

	/**
	 * format the input distance(unit: METER) to meter or kilometer
	 * 
	 * @param distance
	 *            the distance
	 * @return the formated String
	 */
	public static String formatDistance(int distance) {
		if (distance < 1000) {
			return distance + "m";
		} else {
			float distanceKm = distance / 1000f;
			return String.format("%.1f", distanceKm) + "km";
		}
	}

}
