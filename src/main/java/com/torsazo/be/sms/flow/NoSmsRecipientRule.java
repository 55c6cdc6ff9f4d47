/*
 * Rule that fires when no contact query can be resolved from the event at all, and asks
 * NoContactState to prompt for a recipient.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;
import com.torsazo.be.call.state.ContactSearch;

import org.json.JSONException;

class NoSmsRecipientRule extends Rule {
    private Logger logger = Logger.forTag(NoSmsRecipientRule.class.getName());

    public NoSmsRecipientRule() {
        this.state = StateFactory.get(NoContactState.class);
    }

    @Override
    public boolean matches(DialogSession dialogSession) {
        boolean matches = false;
        String searchQuery = null;
        try {
            searchQuery = ContactSearch.resolveQuery(dialogSession.getCurEvent());
        } catch (JSONException e) {}
        if (searchQuery == null) {
            matches = true;
        }
        return matches;
    }

    @Override
    public void apply(DialogSession dialogSession) {
        // Uses the same key as NoContactRule; only the prompt differs between the two rules.
        dialogSession.getCurEvent().putExtra("CallMatchingNoneState#NoContactCuse#String", Prompts.askRecipientPrompt);
    }

}
