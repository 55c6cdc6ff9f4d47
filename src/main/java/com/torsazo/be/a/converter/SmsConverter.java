/*
 * Turns a messaging request into an SMS request in one of two ways. A VOICE_ACTIONS input whose
 * data exactly equals one of the SMS phrases gets empty slots. An SMS-coded input passes its data
 * as both the normalised and the raw value of the name slot.
 */
package com.torsazo.be.a.converter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SmsConverter extends BaseConverter {

  private static final List<String> smsKeywords = Arrays.asList("发短信", "打开短信界面", "发送短信");

  @Override
  protected JSONObject convert(JSONObject input) throws JSONException {
    String data = (String) ConverterChain.getData(input);
    String code = ConverterChain.getCode(input);
    JSONObject output = null;
    // The phrase check is an exact list match, so data that adds words to a phrase, such as a
    // name, does not qualify here.
    if (code.equals("VOICE_ACTIONS") && smsKeywords.contains(data)) {
      // A sms action without name.
      JSONObject slotJson = new JSONObject();
      output = ConverterChain.buildRequest(data, "SMS", slotJson);
    } else if (code.equals("SMS")) {
      // A sms action with name.
      JSONObject slotJson = new JSONObject();
      slotJson.put("name", ConverterChain.buildSlot(data, data));
      output = ConverterChain.buildRequest(data, "SMS", slotJson);
    }
    return output;
  }
}
