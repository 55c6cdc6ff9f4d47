/*
 * Keeps one shared in-memory contact list and two lookup maps built from JSON objects, one keyed
 * by exact name and one by pinyin. updateContacts parses the input, skips entries that fail to
 * parse, and then replaces the list and both maps together. findContacts reads them under the same
 * lock and tries the name map before the pinyin map.
 */
package com.torsazo.be.a.contacts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import com.torsazo.be.dm.util.Logger;

public class ContactManager {

  private static Logger logger = Logger.forTag(ContactManager.class.getName());

  private static ContactManager instance = new ContactManager();

  private Map<String, List<Contact>> contactsByName;
  private Map<String, List<Contact>> contactsByPinyin;
  private List<Contact> contacts;

  private ContactManager() {
    super();
    this.contactsByName = new HashMap<>();
    this.contactsByPinyin = new HashMap<>();
    this.contacts = new ArrayList<>();
  }

  public static ContactManager getInstance() {
    return instance;
  }

  public synchronized void updateContacts(List<JSONObject> contactJsonList) {
    List<Contact> newContacts = new ArrayList<>();
    for (JSONObject contactJson : contactJsonList) {
      try {
      newContacts.add(new Contact(contactJson));
      } catch (JSONException e) {
        logger.error("Invalid contact json: " + contactJson + " cause: " + e);
      }
    }
    // An empty input, or one where every entry fails to parse, leaves the previous contacts and
    // indexes in place rather than clearing them.
    if (newContacts.size() != 0) {
      this.contacts = newContacts;
      contactsByName = new HashMap<>();
      contactsByPinyin = new HashMap<>();
      logger.debug("Successfully updated contact list, #contacts = " + contacts.size());

      // Rebuild the indexes only after they were reset, so entries are never duplicated.
      for (Contact contact : contacts) {
        String name = contact.name;
        addToIndex(contactsByName, name, contact);

        String pinyin = contact.pinyin;
        addToIndex(contactsByPinyin, pinyin, contact);
      }
    }
  }

  /**
   * Appends to the list stored under the key and creates that list on first use. For example, two
   * contacts with the same name end up in one list of size two under that name.
   */
  private void addToIndex(Map<String, List<Contact>> index,
      String key, Contact value) {
    List<Contact> contactList = null;
    if (index.containsKey(key)) {
      contactList = index.get(key);
    } else {
      contactList = new ArrayList<Contact>();
    }
    contactList.add(value);
    index.put(key, contactList);
  }

  /**
   * Returns the list stored in the index itself, so a caller that modifies it changes the index. A
   * null name, or a name found in neither map, yields a new empty list.
   */
  public synchronized List<Contact> findContacts(String name) {
    List<Contact> candidates = null;
    if (contacts != null && name != null) {
      if (contactsByName.containsKey(name)) {
        candidates = contactsByName.get(name);
        logger.debug("Found " + candidates.size() + " matches for name: " + name);
      } else if (contactsByPinyin.containsKey(name)) {
        candidates = contactsByPinyin.get(name);
        logger.debug("Found " + candidates.size() + " matches for pinyin: " + name);
      }
    }
    if (candidates == null) {
      candidates = new ArrayList<Contact>();
    }
    return candidates;
  }
}
