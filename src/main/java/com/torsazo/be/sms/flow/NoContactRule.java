/*
 * Rule that fires when a contact query was resolved from the event but the search found nobody. It
 * passes the not-found prompt to NoContactState as the cause.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;
import com.torsazo.be.call.state.ContactSearch;

import java.util.List;

import org.json.JSONException;

class NoContactRule extends Rule {
    private Logger logger = Logger.forTag(NoContactRule.class.getName());

    public NoContactRule() {
        this.state = StateFactory.get(NoContactState.class);
    }

    @Override
    public boolean matches(DialogSession dialogSession) {
        boolean result = false;

        String searchQuery = null;
        try {
            searchQuery = ContactSearch.resolveQuery(dialogSession.getCurEvent());
        } catch (JSONException e) {}
        if (searchQuery != null) {
            List<Contact> contacts = ContactSearch.findContacts(dialogSession);
            // Null and empty results are both treated as no match; one result belongs to
            // SingleContactRule and more than one to MultipleContactRule.
            if (contacts == null || contacts.size() == 0) {
                result = true;
            }
        }

        return result;
    }

    @Override
    public void apply(DialogSession dialogSession) {
        dialogSession.getCurEvent().putExtra("CallMatchingNoneState#NoContactCuse#String", Prompts.notFoundPrompt);
    }
}
