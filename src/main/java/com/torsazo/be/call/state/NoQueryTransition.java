/*
 * Rule to CallMatchingNoneState when no query resolves, meaning neither a name slot nor an event
 * name that finds contacts. apply stores the ask-whom prompt as the cause that state speaks.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

import org.json.JSONException;

class NoQueryTransition extends Rule {
    private Logger logger = Logger.forTag(NoQueryTransition.class.getName());

    public NoQueryTransition() {
        this.state = StateFactory.get(CallMatchingNoneState.class);
    }

    @Override
    public boolean matches(DialogSession session) {
        String query = null;
        try {
            query = ContactSearch.resolveQuery(session.getCurEvent());
        } catch (JSONException e) {
        }
        // A swallowed JSONException, such as a missing params object, also leaves query null and
        // so matches.
        return (query == null);

    }

    @Override
    public void apply(DialogSession session) {
        session.getCurEvent().
                putExtra("CallMatchingNoneState#NoContactCuse#String", Prompts.askWhomToCallPrompt);
    }
}
