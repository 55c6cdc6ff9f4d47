/*
 * Holds a Properties table read once from the classpath file
 * /pinyindb/unicode_to_hanyu_pinyin.txt, keyed by hex code point, and splits valid entries into
 * pinyin readings. The one shared instance comes from DictHolder.
 */
package com.torsazo.car.core.pinyin;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * 拼音字典
 * 
 * 注：单例（Singleton pattern），使用内部类实现
 */
class PinyinDict {
	
	private Properties table = null;

	PinyinDict() {
		loadTable();
	}
	
	private void setTable(Properties table) {
		this.table = table;
	}

	private Properties getTable() {
		return this.table;
	}

	/**
	 * An IOException is only printed and construction goes on, so keys that were not loaded make
	 * lookups return null.
	 */
	private void loadTable() {
		try {
			setTable(new Properties());
			BufferedInputStream in = ResourceLoader.openResource("/pinyindb/unicode_to_hanyu_pinyin.txt");
			getTable().load(in);			
			in.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * 从拼音字典中，得到文字的拼音
	 * 例：字典项 (yi1,yin4) 得到 yi1 与 yin4
	 */
	String[] getPinyinArray(char c) {
		String entry = lookup(c);
		String[] result = null;
		if ( entry != null) {			
			int first = entry.indexOf(PinyinConstants.LEFT);
			int last = entry.lastIndexOf(PinyinConstants.RIGHT);
			// lookup already checked both delimiters, so this takes the text between them and
			// splits on commas.
			result = entry.substring(first + PinyinConstants.LEFT.length(), last).split(",");			
		}
		return result;
	}
	
	private boolean isValidEntry(String entry) {
		return (entry != null && !entry.equals(PinyinConstants.NONE) && entry.startsWith(PinyinConstants.LEFT) && entry
				.endsWith(PinyinConstants.RIGHT));
	}
	
	private String lookup(char c) {
		// Keys are uppercase hex without padding, e.g. U+4E00 gives "4E00".
		String key = Integer.toHexString(c).toUpperCase();
		String entry = getTable().getProperty(key);
		return isValidEntry(entry) ? entry : null;
	}

	/**
	 * 得到唯一的拼音字典
	 */
	static PinyinDict getInstance() {
		return DictHolder.instance;
	}
}
