package com.torsazo.be.a.converter;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

class SelectionConverter extends BaseConverter {

  // The regular expression for matching an ordinal written as a one or two digit number
  // or as a chinese number from 10 to 19.
  private static final Pattern ORDINAL_PATTERN = Pattern.compile("第" +
      // '\\d{1,2}' This regular expression is using for matching a one or two digit
      // number, for example: 2、4、13、89、等.
      // '十[一二三四五六七八九]?' This regular expression is using for matching a
      // chinese number from 10 to 19, for example: 十、十三、十九、等.
      "(\\d{1,2}|十[一二三四五六七八九]?)[项条个]");

  // Convert chinese number to digital number maps.
  private static final Map<String, String> CHINESE_NUMBERS = new HashMap<>();
  static {
    CHINESE_NUMBERS.put("十", "10");
    CHINESE_NUMBERS.put("十一", "11");
    CHINESE_NUMBERS.put("十二", "12");
    CHINESE_NUMBERS.put("十三", "13");
    CHINESE_NUMBERS.put("十四", "14");
    CHINESE_NUMBERS.put("十五", "15");
    CHINESE_NUMBERS.put("十六", "16");
    CHINESE_NUMBERS.put("十七", "17");
    CHINESE_NUMBERS.put("十八", "18");
    CHINESE_NUMBERS.put("十九", "19");
  }

  @Override
  protected JSONObject convert(JSONObject input) throws JSONException {
    JSONObject output = null;
    if (! ConverterChain.getCode(input).equals("VOICE_ACTIONS")) {
      return output;
    }
    // A selection intent.
    String data = (String) ConverterChain.getData(input);
    // find takes the first ordinal anywhere in the text: "第3项" gives group "3", "第十三条" gives "十三".
    // "第123项" does not match, since at most two digits may precede the classifier.
    Matcher matcher = ORDINAL_PATTERN.matcher(data);
    if (! matcher.find()) {
      return output;
    }
    String ordinal = matcher.group(1);
    // Digit strings pass through unchanged; only 十 to 十九 are mapped, so "十三" becomes "13".
    if (null != ordinal && CHINESE_NUMBERS.containsKey(ordinal)) {
      ordinal = CHINESE_NUMBERS.get(ordinal);
    }
    JSONObject slotJson = new JSONObject();
    // The raw value is the whole utterance, not just the matched ordinal.
    slotJson.put("selection_index", ConverterChain.buildSlot(ordinal, data));
    output = ConverterChain.buildRequest(data, "VOICE_ACTIONS", slotJson);
    return output;
  }
}
