/*
 * Delimiters of pinyin dictionary entries and the entry marking a character with no pinyin.
 */
package com.torsazo.car.core.pinyin;

/**
 * PinYin的常量
 *
 */
class PinyinConstants {

	static final String LEFT = "(";
	
	static final String RIGHT = ")";
	
	static final String NONE = "(none0)";
}
