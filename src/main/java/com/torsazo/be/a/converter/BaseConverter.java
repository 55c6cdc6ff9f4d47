package com.torsazo.be.a.converter;

import org.json.JSONException;
import org.json.JSONObject;

abstract class BaseConverter {

  /**
   * Convert the given input json object to output json object.
   * @param inputJson the given ASR or query json object.
   * @return the converted json object, or null if this converter cannot convert it.
   */
  public JSONObject convertSafely(JSONObject inputJson) {
    // Any exception from convert, including a missing field or a null code, yields null so the
    // chain can try the next converter.
    JSONObject outputJson = null;
    try {
      outputJson = convert(inputJson);
    } catch (Exception e) {
      // Ignore.
    }
    return outputJson;
  }

  protected abstract JSONObject convert(JSONObject input) throws JSONException;
}
