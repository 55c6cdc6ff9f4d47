package com.torsazo.car.core.pinyin;

import static org.junit.Assert.assertEquals;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;
import org.junit.Test;

public class PinyinFormatterTest {

    private static HanyuPinyinOutputFormat format(HanyuPinyinToneType tone, HanyuPinyinVCharType v) {
        HanyuPinyinOutputFormat f = new HanyuPinyinOutputFormat();
        f.setToneType(tone);
        f.setVCharType(v);
        return f;
    }

    @Test
    public void formatsReadingsPerFormat() throws Exception {
        assertEquals("lv", PinyinFormatter.formatPinyin("lu:4", format(HanyuPinyinToneType.WITHOUT_TONE, HanyuPinyinVCharType.WITH_V)));
        assertEquals("lu:4", PinyinFormatter.formatPinyin("lu:4", format(HanyuPinyinToneType.WITH_TONE_NUMBER, HanyuPinyinVCharType.WITH_U_AND_COLON)));
        HanyuPinyinOutputFormat marks = format(HanyuPinyinToneType.WITH_TONE_MARK, HanyuPinyinVCharType.WITH_U_UNICODE);
        assertEquals("lüè", PinyinFormatter.formatPinyin("lu:e4", marks));
        assertEquals("hǎo", PinyinFormatter.formatPinyin("hao3", marks));
        assertEquals("dōu", PinyinFormatter.formatPinyin("dou1", marks));
        assertEquals("guì", PinyinFormatter.formatPinyin("gui4", marks));
        assertEquals("ma", PinyinFormatter.formatPinyin("ma5", marks));
        marks.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        assertEquals("NǙ", PinyinFormatter.formatPinyin("nu:3", marks));
    }

    @Test(expected = BadHanyuPinyinOutputFormatCombination.class)
    public void toneMarksNeedUnicodeU() throws Exception {
        PinyinFormatter.formatPinyin("lu:4", format(HanyuPinyinToneType.WITH_TONE_MARK, HanyuPinyinVCharType.WITH_V));
    }
}
