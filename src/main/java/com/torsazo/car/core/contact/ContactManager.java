/*
 * Loads phone-number rows from the device contacts into an in-memory list of beans carrying
 * space-stripped names, pinyin and pinyin initials, and searches that list. load must run before
 * getContacts returns data, and search finds nothing before load or after release. The single
 * instance keeps the last Context given to load.
 */
package com.torsazo.car.core.contact;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;

import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.util.PinyinUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactManager {

    private static ContactManager instance;
    private Context context;
    private boolean loaded = false;
    /**
     * One entry per phone number, so a contact with two numbers appears twice; order follows the
     * sort key used in load.
     */
    private ArrayList<ContactBean> contacts = new ArrayList<ContactBean>();

    public static ContactManager getInstance() {
        if (null == instance) {
            instance = new ContactManager();
        }

        return instance;
    }

    public void load(Context context) {
        this.context = context;
        String[] projection = new String[] { Phone.CONTACT_ID, Phone.TYPE, Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY };
        Uri call_uri = Phone.CONTENT_URI;
        // Localized ascending order on SORT_KEY_PRIMARY fixes the list order that getContacts and
        // search return.
        Cursor cursor = context.getContentResolver().query(call_uri, projection, null, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
        // A null or empty cursor skips clearing, so any list from an earlier load stays, yet
        // loaded still becomes true.
        if (null != cursor && cursor.getCount() > 0) {
            contacts.clear();
            while (cursor.moveToNext()) {
                int contactId = cursor.getInt(cursor.getColumnIndex(Phone.CONTACT_ID));
                int phoneType = cursor.getInt(cursor.getColumnIndex(Phone.TYPE));
                // Spaces are removed so matching and pinyin work on the bare name, e.g. "Li Lei"
                // becomes "LiLei".
                String contactName = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME)).replaceAll(" ", "");
                String phoneNum = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));

                ContactBean contact = new ContactBean();
                contact.displayName = contactName;
                contact.phoneNum = phoneNum;
                contact.phoneType = phoneType;
                contact.contactId = contactId;
                contact.formattedNumber = PinyinUtils.toPinyinInitials(contactName);
                contact.pinyin = PinyinUtils.toPinyin(contactName);

                contacts.add(contact);
            }
        }
        if (null != cursor) {
            cursor.close();
        }
        loaded = true;
    }

    public void release() {
        context = null;
        loaded = false;
        contacts.clear();
    }

    public ArrayList<ContactBean> getContacts() {
        ArrayList<ContactBean> values = null;

        // Returns null, not an empty list, until load has run and again after release; the copy is
        // a new list sharing the same bean objects.
        if (loaded) {
            values = new ArrayList<ContactBean>(contacts.size());
            for (ContactBean contact : contacts) {
                values.add(contact);
            }
        }

        return values;
    }

    /**
     * Keeps list order; a null or empty name matches nothing, giving an empty list.
     */
    public ArrayList<ContactBean> search(String name) {
        ArrayList<ContactBean> result = new ArrayList<ContactBean>();

        for (ContactBean contact : contacts) {
            if (matches(contact, name)) {
                result.add(contact);
            }
        }

        return result;
    }

    /**
     * A blank name or pattern never matches. Patterns shorter than six characters are first tried
     * as a case-insensitive prefix of PinyinUtils.toPinyin. On a miss, the pattern may match
     * anywhere in the name itself for pure-Latin names, or in PinyinUtils.toPinyin otherwise.
     */
    private boolean matches(ContactBean contact, String pattern) {
        boolean result = false;

        if (!TextUtils.isEmpty(contact.displayName) && !TextUtils.isEmpty(pattern)) {

            String pinyin = PinyinUtils.toPinyin(contact.displayName);
            // Example: pattern "zh" matches when the name's pinyin starts with "zh" in any case;
            // patterns of six or more characters skip this step.
            if (pattern.length() < 6) {
                Pattern prefix = Pattern.compile("^" + Pattern.quote(pattern), Pattern.CASE_INSENSITIVE);
                Matcher prefixMatcher = prefix.matcher(pinyin);
                result = prefixMatcher.find();
            }
            if (!result) {
                Matcher m = null;
                // String.matches needs the whole name to be Latin letters, so "Tom" is searched
                // directly while "Tom王" is searched through its pinyin.
                if (contact.displayName.matches("^[a-zA-Z]*")) {
                    m = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE).matcher(contact.displayName);
                } else {
                    m = Pattern.compile(Pattern.quote(pattern), Pattern.CASE_INSENSITIVE).matcher(PinyinUtils.toPinyin(contact.displayName));
                }
                result = m.find();
            }
        }

        return result;
    }
}
