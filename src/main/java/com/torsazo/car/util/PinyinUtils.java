package com.torsazo.car.util;

import android.text.TextUtils;

import com.torsazo.car.core.pinyin.PinyinConverter;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Converts Chinese text to lowercase, toneless pinyin, with ü written as v, through
 * PinyinConverter. It also maps the first pinyin letter at each position to a phone-keypad digit.
 * The shared format is set once in the static block and is used by every toPinyin call.
 */
public class PinyinUtils {

  private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

  static {
    // 输出设置，大小写，音标方式等
    format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
    format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    format.setVCharType(HanyuPinyinVCharType.WITH_V);

  }

  /**
   * 把汉字转换成汉语拼音
   */
  public static String toPinyin(String text) {
    if (!TextUtils.isEmpty(text)) {
      try {
        // A format error is printed and falls through to "", the same result as null or empty
        // input.
        return PinyinConverter.convert(text, format, "");
      } catch (BadHanyuPinyinOutputFormatCombination combination) {
        combination.printStackTrace();
      }
    }
    return "";
  }

  public static String toPinyinInitials(String text) {
    if (text == null || text.length() == 0) {
      // Null or empty input returns null here, unlike toPinyin, which returns "".
      return null;
    }
    int len = text.length();
    char[] keys = new char[len];
    String py;
    char key;
    for (int i = 0; i < len; i++) {
      // Converts the rest of the text from position i but keeps only the first letter, so each
      // position yields the initial of its own character.
      py = toPinyin(text.substring(i));
      py = py.toLowerCase();
      key = toDigitKey(py.charAt(0));
      keys[i] = key;
    }

    return new String(keys);
  }

  /**
   * 将拼音首字母转换成9宫格数字
   */
  public static char toDigitKey(char a) {
    // Uses the phone keypad letter groups, where 7 and 9 take four letters. For example, 'b' gives
    // '2' and 'j' gives '5'; any other character, such as a digit or punctuation, gives '0'.
    switch (a) {
      case 'a':
      case 'b':
      case 'c':
        return '2';
      case 'd':
      case 'e':
      case 'f':
        return '3';
      case 'g':
      case 'h':
      case 'i':
        return '4';
      case 'j':
      case 'k':
      case 'l':
        return '5';
      case 'm':
      case 'n':
      case 'o':
        return '6';
      case 'p':
      case 'q':
      case 'r':
      case 's':
        return '7';
      case 't':
      case 'u':
      case 'v':
        return '8';
      case 'w':
      case 'x':
      case 'y':
      case 'z':
        return '9';
      default:
        return '0';
    }
  }

}
