/*
 * Turns a call request into a CALL request in one of two ways. A VOICE_ACTIONS input whose data
 * exactly equals one of the call phrases gets empty slots. A CALL-coded input passes its data as
 * both the normalised and the raw value of the name slot.
 */
package com.torsazo.be.a.converter;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class CallConverter extends BaseConverter {

  private static final List<String> callKeywords = Arrays.asList("打电话", "打开拨号界面", "拨号", "拨打电话");

  @Override
  protected JSONObject convert(JSONObject input) throws JSONException {
    String query = (String) ConverterChain.getData(input);
    String code = ConverterChain.getCode(input);
    JSONObject output = null;
    // A null code, or data that is not a string, throws here. The base class turns that into a
    // null result, so the chain moves on to the next converter.
    if (code.equals("VOICE_ACTIONS") && callKeywords.contains(query)) {
      // A call action without name.
      JSONObject slotJson = new JSONObject();
      output = ConverterChain.buildRequest(query, "CALL", slotJson);
    } else if (code.equals("CALL")) {
      // A call action with name.
      JSONObject slotJson = new JSONObject();
      slotJson.put("name", ConverterChain.buildSlot(query, query));
      output = ConverterChain.buildRequest(query, "CALL", slotJson);
    }
    return output;
  }
}
