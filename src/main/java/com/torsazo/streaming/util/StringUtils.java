/*
 * Small string helpers that treat null and blank text alike, plus a random UUID generator.
 */
package com.torsazo.streaming.util;

import java.util.UUID;

/**
 * String Tools
 * 
 */
public class StringUtils {

	/**
	 * Whitespace-only text counts as empty, so "  " gives true.
	 */
	public static boolean isEmpty(String value) {
		return value == null || value.trim().equals("");
	}

	public static boolean isNotEmpty(String value) {
		return !isEmpty(value);
	}
	
	public static String nullToEmpty(String value) {
		return value == null ? "" : value;
	}
	
	/**
	 * Returns the 36-character hyphenated form of a random UUID.
	 */
	public static String randomUuid() {
		return UUID.randomUUID().toString();
	}

}
