/*
 * Rule used by the selection, confirmation and no-contact states. Whenever a contact query
 * resolves from the reply, it names SmsDefaultState, whose rules search for contacts again.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;
import com.torsazo.be.call.state.ContactSearch;

import org.json.JSONException;

class ReenterContactRule extends Rule {
    private Logger logger = Logger.forTag(ReenterContactRule.class.getName());

    public ReenterContactRule() {
        this.state = StateFactory.get(SmsDefaultState.class);
        // Priority 4, below the 6 set on SingleContactRule, MultipleContactRule, RedialRule and
        // SmsEndRule.
        this.priority = 4;
    }

    @Override
    public boolean matches(DialogSession dialogSession) {
        String searchQuery = null;
        try {
            searchQuery = ContactSearch.resolveQuery(dialogSession.getCurEvent());
        } catch (JSONException e) {}
        return searchQuery != null;
    }

    @Override
    public void apply(DialogSession dialogSession) {
        logger.debug("Uesr reentered another contact: " + dialogSession.getCurEvent().name);
    }

}
