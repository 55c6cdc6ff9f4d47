/*
 * Converts Chinese text to pinyin one character at a time using the shared PinyinDict, taking the
 * first reading of each character and formatting it with pinyin4j options.
 */
package com.torsazo.car.core.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音工具类
 */
public class PinyinConverter {
	
	/**
	 * 得到单个字符按指定格式的全部拼音，字典中没有时返回null
	 */
	private static String[] toPinyinArray(char c, HanyuPinyinOutputFormat format)
			throws BadHanyuPinyinOutputFormatCombination {
		String[] pinyinArray = null;
		String[] pinyinStrs = lookupPinyin(c);
		if (pinyinStrs != null) {
			pinyinArray = new String[pinyinStrs.length];
			for (int i = 0; i < pinyinStrs.length; i++) {
				// Each raw reading goes through PinyinFormatter.formatPinyin, which may throw for
				// a bad format combination.
				pinyinArray[i] = PinyinFormatter.formatPinyin(pinyinStrs[i], format);
			}
		}
		return pinyinArray;
	}
	
	private static String[] lookupPinyin(char c) {
		return PinyinDict.getInstance().getPinyinArray(c);
	}
	
	/**
	 * 将str中的中文转换为拼音, 其它字符不变
	 * 					
	 * @param str
	 *            要进行拼音转换的汉字(简体中文)
	 * @param format
	 *            拼音转换设置(拼音格式，大小写格式，数字V转换格式)
	 * @param separator
	 *            拼音之间的分隔符
	 * @return 拼音按指定格式的字符串
	 * @throws BadHanyuPinyinOutputFormatCombination
	 */
	public static String convert(String str,
			HanyuPinyinOutputFormat format, String separator)
			throws BadHanyuPinyinOutputFormatCombination {

		StringBuffer pybuf = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			String first = firstPinyin(str.charAt(i), format);
			if (first != null) {
				pybuf.append(first);
				// Example with separator "," and characters A, '1', B where only A and B have
				// pinyin pa and pb: "pa," then "1" then "pb", giving "pa,1pb"; no separator
				// follows copied characters or the last one.
				if (i != str.length() - 1) {
					pybuf.append(separator);
				}
			} else {
				pybuf.append(str.charAt(i));
			}
		} // end of for
		return pybuf.toString();
	}
	
	private static String firstPinyin(char ch, HanyuPinyinOutputFormat format)
			throws BadHanyuPinyinOutputFormatCombination {
		String[] pys = toPinyinArray(ch, format);
		// Polyphonic characters keep only their first listed reading.
		if (pys != null && pys.length  > 0) {
			return pys[0];
		}
		return null;
	}

}
