/*
 * Rule that fires when the contact search returns two or more matches, and hands the candidates to
 * MultiSelectState through the current event.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;
import com.torsazo.be.call.state.ContactSearch;

import java.util.List;

class MultipleContactRule extends Rule {
    private Logger logger = Logger.forTag(MultipleContactRule.class.getName());

    public MultipleContactRule() {
        this.state = StateFactory.get(MultiSelectState.class);
        this.priority = 6;
    }

    @Override
    public boolean matches(final DialogSession dialogSession) {
        List<Contact> contacts = ContactSearch.findContacts(dialogSession);

        return contacts != null && contacts.size() > 1;
    }

    @Override
    public void apply(DialogSession dialogSession) {
        logger.debug("Have multiple contact candidates available, prompt user to select");
        // The search runs again rather than reusing the result from matches. The list stored here
        // is the one that MultiSelectState.enter, onSelect and isValidSelection read.
        List<Contact> contacts = ContactSearch.findContacts(dialogSession);
        dialogSession.getCurEvent().putExtra("MatchingMultipleRule#multisel_contact#List<Contact>", contacts);
    }
}
