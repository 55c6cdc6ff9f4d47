/*
 * Resolves a recognized voice command to a row index for subclasses that supply each row's text
 * through getRecognizeStr. checkIsContains tries four stages in order: an ordinal prefix in arabic
 * digits, the same prefix in the numerals of CHINESE_NUMERALS, text containment or edit distance,
 * and pinyin containment. It returns -1 when none matches. Every stage is bounded by getCount, so
 * subclasses override the BaseAdapter methods, which as shown report an empty list.
 */
package com.torsazo.car.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torsazo.car.util.EditDistance;
import com.torsazo.car.util.PinyinUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CustomListAdapter extends BaseAdapter {
    /**
     * Keys are the numeral strings that may follow 第, from 一 to 二十, mapped to the values 1 to 20;
     * a longer run such as 二十一 has no key.
     */
    private static final HashMap<String, Integer> CHINESE_NUMERALS = new HashMap<String, Integer>() {{
    	put("一", 1);
    	put("二", 2);
    	put("三", 3);
    	put("四", 4);
    	put("五", 5);
    	put("六", 6);
    	put("七", 7);
    	put("八", 8);
    	put("九", 9);
    	put("十", 10);
    	
    	put("十一", 11);
    	put("十二", 12);
    	put("十三", 13);
    	put("十四", 14);
    	put("十五", 15);
    	put("十六", 16);
    	put("十七", 17);
    	put("十八", 18);
    	put("十九", 19);
    	put("二十", 20);
    }};

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * Returns the 0-based index of the first matching row, or -1 for a null or empty command or
     * when no stage matches.
     */
    public int checkIsContains(String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            // An ordinal prefix ("第" followed by arabic or chinese digits) selects the item directly
            try {
                Pattern patternNumber = Pattern.compile("^第[1234567890]+");
                Matcher matcher = patternNumber.matcher(cmd);
                // The ^ anchor limits matches to the start of the command, and + is greedy, so
                // 第12个 yields 第12, which parses as 12 and returns index 11.
                if (matcher.find()) {
                    String numberStr = matcher.group();
                    String numStr = numberStr.substring(1);

                    // A digit run too long for int throws NumberFormatException; the catch absorbs
                    // it and matching continues by text.
                    int itemNumber = Integer.parseInt(numStr);
                    // 第0 keeps 0 and selects the first row; an ordinal past the last row is not
                    // returned and falls through to the text stages.
                    if (itemNumber > 0) {
                        itemNumber -= 1;
                    }

                    if (itemNumber < getCount()) {
                        return itemNumber;
                    }
                } else {
                    String patternStringNumber = "^第[一二三四五六七八九十]+";

                    Pattern pattern = Pattern.compile(patternStringNumber);
                    Matcher matcherNumber = pattern.matcher(cmd);
                    if (matcherNumber.find()) {
                        String numberStr = matcherNumber.group();
                        String numStr = numberStr.substring(1);

                        // A numeral run with no key makes get return null, and unboxing it throws;
                        // the catch absorbs this and matching moves on to text.
                        int itemNumber = CHINESE_NUMERALS.get(numStr);
                        if (itemNumber > 0) {
                            itemNumber -= 1;
                        }

                        if (itemNumber < getCount()) {
                            return itemNumber;
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Match by text containment or a small edit distance
            for (int i = 0; i < getCount(); i++) {
                String recognizeStr = getRecognizeStr(i);

                if (recognizeStr != null) {
                    // Containment is tested both ways, so a row whose text is empty matches any
                    // command, and the first row passing either test wins.
                    boolean contains = recognizeStr.contains(cmd)
                            || cmd.contains(recognizeStr);

                    if (contains) {
                        return i;
                    }
                    int distance = EditDistance.levenshtein(recognizeStr, cmd);
                    if (distance < 2) {
                        return i;
                    }
                }
            }
            // Fall back to matching by pinyin
            for (int i = 0; i < getCount(); i++) {
                String recognizeStr = getRecognizeStr(i);

                if (recognizeStr != null) {
                    String recognizePinyin = PinyinUtils.toPinyin(recognizeStr);
                    String cmdPinyin = PinyinUtils.toPinyin(cmd);

                    boolean isSamePinyin = recognizePinyin.contains(cmdPinyin)
                            || cmdPinyin.contains(recognizePinyin);
                    if (isSamePinyin) {
                        return i;
                    }
                }
            }
        }

        return -1;
    }

    protected abstract String getRecognizeStr(int position);
}
