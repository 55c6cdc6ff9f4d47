/*
 * Builds a request with empty params for any input no other converter claimed. The data becomes
 * the query and the code becomes the task, and a null input maps to the GARBAGE task.
 */
package com.torsazo.be.a.converter;

import org.json.JSONException;
import org.json.JSONObject;

class FallbackConverter extends BaseConverter {

  @Override
  protected JSONObject convert(JSONObject input) throws JSONException {
    JSONObject output;
    if (input == null || "GARBAGE".equals(ConverterChain.getCode(input))) {
      output = ConverterChain.buildRequest((String) ConverterChain.getData(input),
          "GARBAGE", new JSONObject());
    } else {
      output = ConverterChain.buildRequest((String) ConverterChain.getData(input),
          ConverterChain.getCode(input), new JSONObject());
    }
    return output;
  }
}
