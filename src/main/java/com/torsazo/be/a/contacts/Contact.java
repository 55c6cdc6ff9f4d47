/*
 * Holds one contact parsed from a JSON object: name, pinyin and number strings plus an integer id
 * and phone type. It renders itself as an id:name:number summary.
 */
package com.torsazo.be.a.contacts;

import org.json.JSONException;
import org.json.JSONObject;

public class Contact {
  public String name;
  public String pinyin;
  public String number;
  public int contactId;
  private final int flags = 0;
  public int phoneType = 0;

  /**
   * A missing key or a value of the wrong type throws JSONException, so no partly filled contact
   * is ever returned.
   */
  public Contact(JSONObject jsonObj) throws JSONException {
    name = jsonObj.getString("name");
    pinyin = jsonObj.getString("pinyin");
    number = jsonObj.getString("number");
    contactId = jsonObj.getInt("contact_id");
    phoneType = jsonObj.getInt("phone_type");
  }

  public String summary() {
    return contactId + ":" + name + ":" + number;
  }

  @Override
  public String toString() {
    return summary();
  }
}
