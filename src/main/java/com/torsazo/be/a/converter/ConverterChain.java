/*
 * Normalises an incoming message with code and data fields into a request object holding query,
 * task and params. One shared chain tries the call, SMS and selection converters in that order and
 * returns the first non-null result. When none matches, the fallback converter builds the request
 * from the raw code and data. The static helpers read the code and data fields and build the slot
 * and request shapes the converters use.
 */
package com.torsazo.be.a.converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.torsazo.be.dm.util.Logger;

public class ConverterChain {

  private static Logger logger = Logger.forTag(ConverterChain.class.getName());

  private static ConverterChain instance = new ConverterChain();

  public static String getCode(JSONObject json) throws JSONException {
    if (json == null) {
      return null;
    }
    return json.getString("code");
  }

  public static Object getData(JSONObject json) throws JSONException {
    if (json == null) {
      return null;
    }
    return json.get("data");
  }

  /**
   * A slot is an array holding one object. For example, buildSlot("3", "第3项") gives
   * [{"norm_value":"3","raw_data":"第3项"}].
   */
  protected static JSONArray buildSlot(Object normVal, Object rawData) throws JSONException {
    JSONObject entry = new JSONObject();
    entry.put("norm_value", normVal);
    entry.put("raw_data", rawData);
    JSONArray slot = new JSONArray();
    slot.put(entry);
    return slot;
  }

  protected static JSONObject buildRequest(String query, String task, JSONObject params)
      throws JSONException {
    JSONObject nluJson = new JSONObject();
    nluJson.put("query", query);
    nluJson.put("task", task);
    nluJson.put("params", params);
    return nluJson;
  }

  public static ConverterChain getInstance() {
    return instance;
  }

  private BaseConverter fallback = new FallbackConverter();
  private List<BaseConverter> converters = new ArrayList<>();

  private ConverterChain() {
    super();
    converters.add(new CallConverter());
    converters.add(new SmsConverter());
    converters.add(new SelectionConverter());
  }

  public JSONObject convert(JSONObject input) {
    JSONObject output = null;
    for (BaseConverter converter : converters) {
      output = converter.convertSafely(input);
      // Order matters here: a VOICE_ACTIONS input matching a call phrase is claimed by the call
      // converter before the selection converter sees it.
      if (output != null) {
        break;
      }
    }

    if (output == null) {
      // The result is null only if the fallback converter throws too.
      output = fallback.convertSafely(input);
    }
    logger.debug("Converted message: " + output);
    return output;
  }
}
