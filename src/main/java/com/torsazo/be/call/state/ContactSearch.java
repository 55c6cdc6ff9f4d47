/*
 * Finds contacts for the current event. resolveQuery takes the normalized value of the first entry
 * in the name slot of the event's params. If there is none, it falls back to the raw event name,
 * but only when that name itself finds contacts. findContacts searches ContactManager with the
 * query and caches the list on the event, so several rules that check one event search only once.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dialogue.Event;
import com.torsazo.be.dialogue.EventKeys;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.a.contacts.ContactManager;
import com.torsazo.be.dm.util.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSearch {
    static private Logger logger = Logger.forTag(ContactSearch.class.getName());

    static private String getNormValue(Event event, String keyDesc) throws JSONException {
        // org.json throws JSONException here if the event has no params object, and later if the
        // entry lacks norm_value.
        JSONObject params = event.json.getJSONObject("params");
        if (params.has(keyDesc)) {
            JSONArray slot = params.getJSONArray(keyDesc);
            // An empty slot array counts as no name.
            if (slot.length() != 0) {
                JSONObject entry = slot.getJSONObject(0);
                return entry.getString("norm_value");
            }
        }
        return null;
    }

    public static String resolveQuery(Event event) throws JSONException {
        String normValue = getNormValue(event, EventKeys.NAME_KEY);
        if (normValue == null) {
            normValue = event.getName();
            // For example, with no name slot and an event name that finds zero contacts, the
            // result is null, which NoQueryTransition treats as no query.
            if (ContactManager.getInstance().findContacts(normValue).size() <= 0) {
                normValue = null;
            }
        }
        return normValue;
    }

    /**
     * Returns the contacts found for the current event, caching them on the event.
     */
    public static List<Contact> findContacts(DialogSession session) {
        Event event;
        if (session != null && (event = session.getCurEvent()) != null) {
            List<Contact> contacts = event.getExtra(
                    "foundContactList#List<Contact>", List.class);
            if (contacts == null) {
                // On an exception nothing is cached and null is returned, so the next caller tries
                // the search again.
                try {
                    String query = resolveQuery(event);
                    contacts = ContactManager.getInstance().findContacts(query);
                    event.putExtra("foundContactList#List<Contact>", contacts);
                } catch (Exception e) {
                    logger.error("Failed to get found contact list! Cause: " + e);
                }
            }
            return contacts;
        }
        return null;
    }
}
