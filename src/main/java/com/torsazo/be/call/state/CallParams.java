/*
 * Result object of the call states. Contacts build up in a JSON array through addContact, and
 * beforeBuild copies that array into the inherited params under "contacts". fromSession sets a new
 * instance as the session tracker, so each call drops whatever result the session held before.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.result.ActionResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Action result of the call states, carrying the listed contacts.
 */
public class CallParams extends ActionResult {
    private static Logger logger = Logger.forTag(CallParams.class.getName());
    public JSONArray contacts = new JSONArray();

    @Override
    public void beforeBuild() {
        try {
            params.put("contacts", contacts);
        } catch (JSONException e) {
            logger.error("Build param failed: " + e);
        }

    }

    public void addContact(Contact contact) {
        if (contact == null) {
            // A null contact leaves the array unchanged.
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("name", contact.name);
            json.put("phone", contact.number);
            json.put("contact_id", contact.contactId);
            json.put("phone_type", contact.phoneType);
            logger.debug("Added contact: " + contact);
            // The object is added only after all four fields are written, so a failure on any
            // field adds nothing.
            contacts.put(json);
        } catch (JSONException e) {
            logger.error("add contact failed: " + e);
        }
    }


    public static CallParams fromSession(DialogSession session) {
        session.setTracker(new CallParams());
        return (CallParams) session.getTracker();
    }

}
