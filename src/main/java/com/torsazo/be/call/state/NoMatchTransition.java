/*
 * Rule to CallMatchingNoneState for a query that resolves but matches no contact. apply stores the
 * no-match retry prompt as the cause that state speaks. A JSONException from resolveQuery is
 * swallowed and treated as no query.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

import java.util.List;

import org.json.JSONException;

class NoMatchTransition extends Rule {
    private Logger logger = Logger.forTag(NoMatchTransition.class.getName());

    public NoMatchTransition() {
        this.state = StateFactory.get(CallMatchingNoneState.class);
    }

    @Override
    public boolean matches(DialogSession session) {
        String query = null;
        try {
            query = ContactSearch.resolveQuery(session.getCurEvent());
        } catch (JSONException e) {
        }
        if (query != null) {
            List<Contact> foundContacts = ContactSearch.findContacts(session);
            // resolveQuery falls back to the event name only when that name finds contacts, so
            // this is true only for a name-slot value. A null list from a failed search also
            // counts.
            return foundContacts == null || foundContacts.size() == 0;
        }
        return false;
    }

    @Override
    public void apply(DialogSession session) {
        session.getCurEvent().
                putExtra("CallMatchingNoneState#NoContactCuse#String", Prompts.noMatchRetryPrompt);
    }
}
