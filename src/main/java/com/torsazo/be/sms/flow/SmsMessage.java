/*
 * Result type for the SMS screens that adds a JSON list of contacts; addContact appends entries,
 * and beforeBuild puts the list into params under contacts.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.result.ActionResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsMessage extends ActionResult {
    private static Logger logger = Logger.forTag(SmsMessage.class.getName());

    public JSONArray contacts = new JSONArray();

    @Override
    public void beforeBuild() {
        try {
            params.put("contacts", contacts);
        } catch (JSONException e) {
            logger.error("Build param failed: " + e);
        }
    }

    public void addContact(final Contact contact) {
        // Null contacts are skipped, so a missing contact leaves the array as it was.
        if (contact != null) {
            JSONObject item = new JSONObject();
            try {
                item.put("name", contact.name);
                item.put("phone", contact.number);
                item.put("contact_id", contact.contactId);
                item.put("phone_type", contact.phoneType);
                logger.debug("Added contact: " + contact);
                // The item is appended only after all four fields are set; a JSONException logs
                // the error and drops this contact.
                contacts.put(item);
            } catch (JSONException e) {
                logger.error("add contact failed: " + e);
            }
        }
    }
}
