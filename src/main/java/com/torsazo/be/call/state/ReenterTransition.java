/*
 * Rule back to CallDefaultState with priority 4. It fires whenever the current event resolves to a
 * query, so a new name given during confirmation, selection or retry is searched again from the
 * start. A swallowed JSONException counts as no query, and apply only logs.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

import org.json.JSONException;

class ReenterTransition extends Rule {
    private Logger logger = Logger.forTag(ReenterTransition.class.getName());

    public ReenterTransition() {
        this.state = StateFactory.get(CallDefaultState.class);
        this.priority = 4;
    }

    @Override
    public boolean matches(DialogSession session) {
        String query = null;
        try {
            query = ContactSearch.resolveQuery(session.getCurEvent());
        } catch (JSONException e) {
        }
        return (query != null);
    }

    @Override
    public void apply(DialogSession session) {
        logger.debug("Uesr reentered another contact: " + session.getCurEvent().name);
    }
}
