/*
 * Callers fill the public fields directly, and toJsonObject turns them into the JSON contact
 * record.
 */
package com.torsazo.car.core.entity.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One phone-number row of a contact; formattedNumber holds the keypad digits of the name.
 */
public class ContactBean {
    public String displayName;
    public String phoneNum;
    public int phoneType;
    public int contactId;
    public String formattedNumber;
    public String pinyin;

    /**
     * The keys the dialogue engine's contact reads.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        // With org.json, putting a null value removes the key, so a missing name or pinyin is left
        // out rather than sent as null; formattedNumber is not among the keys.
        json.put("name", displayName);
        json.put("pinyin", pinyin);
        json.put("number", phoneNum);
        json.put("contact_id", contactId);
        json.put("phone_type", phoneType);
        return json;
    }
}
