/*
 * Turns one numbered reading into the form a pinyin4j output format asks for. The tone digit is
 * stripped, kept or turned into a mark; u: is rendered as u:, v or ü; case comes last. The steps
 * run in that order, so the tone step always sees the lowercase reading with its digit still at
 * the end.
 */
package com.torsazo.car.core.pinyin;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Formats one dictionary reading such as "lu:4" (tone digit last, ü written "u:").
 */
class PinyinFormatter {

	private static final String VOWELS = "aeiouü";
	private static final String MARKS = "āáǎàēéěèīíǐìōóǒòūúǔùǖǘǚǜ";

	/**
	 * Tone marks need ü as a letter, so they fail with WITH_V or WITH_U_AND_COLON.
	 */
	static String formatPinyin(String pinyin, HanyuPinyinOutputFormat format)
			throws BadHanyuPinyinOutputFormatCombination {
		HanyuPinyinToneType tone = format.getToneType();
		HanyuPinyinVCharType vChar = format.getVCharType();
		if (tone == HanyuPinyinToneType.WITH_TONE_MARK && vChar != HanyuPinyinVCharType.WITH_U_UNICODE) {
			throw new BadHanyuPinyinOutputFormatCombination("tone marks need WITH_U_UNICODE");
		}
		String s = pinyin.toLowerCase();
		if (tone == HanyuPinyinToneType.WITHOUT_TONE) {
			// e.g. "lu:4" becomes "lu:", and the ü step below then gives "lv", "lü" or leaves
			// "lu:".
			s = s.replaceAll("[1-5]", "");
		} else if (tone == HanyuPinyinToneType.WITH_TONE_MARK) {
			// ü is substituted first so markTone finds it as a vowel: "lu:4" becomes "lü4", then
			// "lǜ" (ü is VOWELS index 5, tone index 3, MARKS[23]).
			s = markTone(s.replace("u:", "ü"));
		}
		if (vChar == HanyuPinyinVCharType.WITH_V) {
			s = s.replace("u:", "v");
		} else if (vChar == HanyuPinyinVCharType.WITH_U_UNICODE) {
			s = s.replace("u:", "ü");
		}
		if (format.getCaseType() == HanyuPinyinCaseType.UPPERCASE) {
			s = s.toUpperCase();
		}
		return s;
	}

	/**
	 * The mark goes on a, else e, else the o of "ou", else the last vowel; tone 5 has none.
	 */
	private static String markTone(String s) {
		int last = s.length() - 1;
		if (last < 0 || s.charAt(last) < '1' || s.charAt(last) > '5') {
			return s;
		}
		int tone = s.charAt(last) - '1';
		s = s.substring(0, last);
		// "gou3" has no a or e, so "ou" puts the mark on the o: MARKS[3*4+2] gives "gǒu".
		int at = s.indexOf('a');
		if (at < 0) at = s.indexOf('e');
		if (at < 0) at = s.indexOf("ou");
		// Scans backwards and stops at the first vowel it meets, so "gui4" marks the i and gives
		// "guì".
		for (int i = s.length() - 1; at < 0 && i >= 0; i--) {
			if (VOWELS.indexOf(s.charAt(i)) >= 0) at = i;
		}
		if (tone == 4 || at < 0) {
			return s;
		}
		char mark = MARKS.charAt(VOWELS.indexOf(s.charAt(at)) * 4 + tone);
		return s.substring(0, at) + mark + s.substring(at + 1);
	}
}
