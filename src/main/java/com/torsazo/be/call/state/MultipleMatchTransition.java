/*
 * Rule to MatchingMultipleState with priority 6. It fires when the contact search for the current
 * event returns more than one contact, and apply stores that list under the key the state reads.
 * Calling findContacts twice searches only once, because the first call caches the list on the
 * event.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

import java.util.List;

class MultipleMatchTransition extends Rule {
    private Logger logger = Logger.forTag(MultipleMatchTransition.class.getName());

    public MultipleMatchTransition() {
        this.state = StateFactory.get(MatchingMultipleState.class);
        this.priority = 6;
    }

    @Override
    public boolean matches(DialogSession session) {
        List<Contact> foundContacts = ContactSearch.findContacts(session);
        return (foundContacts != null) && foundContacts.size() > 1;
    }

    @Override
    public void apply(DialogSession session) {
        logger.debug("Have multiple contact candidates available, prompt user to select");
        List<Contact> foundContacts = ContactSearch.findContacts(session);
        session.getCurEvent().putExtra("MatchingMultipleRule#multisel_contact#List<Contact>", foundContacts);
    }
}
