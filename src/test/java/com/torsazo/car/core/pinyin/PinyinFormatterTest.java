/*
 * Checks that PinyinFormatter.formatPinyin, given the output format used for contact pinyin, turns
 * pinyin4j syllables into plain lowercase strings.
 */
package com.torsazo.car.core.pinyin;

import static org.junit.Assert.assertEquals;

import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import org.junit.Test;

public class PinyinFormatterTest {

    /** The format the contacts' pinyin is made with (util/PinyinUtils). */
    @Test
    public void contactsFormatDropsTonesAndWritesUColonAsV() throws Exception {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        f.setVCharType(HanyuPinyinVCharType.WITH_V);
        // The tone digit is dropped and u: is written as v, so lu:4 becomes lv and zhang1 becomes
        // zhang.
        assertEquals("lv", PinyinFormatter.formatPinyin("lu:4", f));
        assertEquals("zhang", PinyinFormatter.formatPinyin("zhang1", f));
    }
}
