/*
 * Rule that fires when the contact search returns exactly one match, and stores that contact on
 * the current event for SingleContactState to confirm.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;
import com.torsazo.be.call.state.ContactSearch;

import java.util.List;

class SingleContactRule extends Rule {
    private Logger logger = Logger.forTag(SingleContactRule.class.getName());

    public SingleContactRule() {
        this.state = StateFactory.get(SingleContactState.class);
        this.priority = 6;
    }

    @Override
    public boolean matches(final DialogSession dialogSession) {
        boolean matches = false;

        final List<Contact> contacts = ContactSearch.findContacts(dialogSession);

        // matches has a side effect: it writes the contact under the matching-contact key, which
        // apply and SingleContactState.enter read. apply therefore relies on matches having run on
        // the same event. A null result, or zero or several matches, leaves the event unchanged.
        if (contacts != null && contacts.size() == 1) {
            matches = true;
            final Contact contact = contacts.get(0);
            dialogSession.getCurEvent().putExtra("MatchingOneRule#matching_contact#Contact", contact);
        }

        return matches;
    }

    @Override
    public void apply(DialogSession dialogSession) {
        final Contact contact = dialogSession.getCurEvent().getExtra(
                "MatchingOneRule#matching_contact#Contact", Contact.class);
        logger.debug("Matched 1 contact: " + contact);
    }

}
