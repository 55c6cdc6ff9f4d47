/*
 * Rule to CallMatchingOneState with priority 6. It fires when the contact search for the current
 * event returns exactly one contact. The cached list means repeated lookups across rules search
 * only once.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

import java.util.List;

// Matches when exactly one contact is found
class SingleMatchTransition extends Rule {
    private Logger logger = Logger.forTag(SingleMatchTransition.class.getName());

    public SingleMatchTransition() {
        this.state = StateFactory.get(CallMatchingOneState.class);
        this.priority = 6;
    }

    @Override
    public boolean matches(DialogSession session) {
        List<Contact> foundContacts = ContactSearch.findContacts(session);
        boolean matches = false;
        if (foundContacts != null && foundContacts.size() == 1) {
            Contact contact = foundContacts.get(0);
            // The contact is stored as a side effect of matches, even if another rule is chosen in
            // the end. apply only logs it, and CallMatchingOneState.enter reads this key.
            session.getCurEvent().putExtra("MatchingOneRule#matching_contact#Contact", contact);
            matches = true;
        }
        return matches;
    }

    @Override
    public void apply(DialogSession session) {
        Contact contact = session.getCurEvent().
                getExtra("MatchingOneRule#matching_contact#Contact", Contact.class);
        logger.debug("Matched 1 contact: " + contact);
    }
}
