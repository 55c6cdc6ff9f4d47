/*
 * Catch-all rule back to DefaultState with priority 6. matches is unconditionally true, so it
 * fires whenever it is considered and no rule ahead of it has fired. apply only logs.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.DefaultState;
import com.torsazo.be.dm.state.StateFactory;

class CallEndedTransition extends Rule {
    private Logger logger = Logger.forTag(CallEndedTransition.class.getName());

    protected CallEndedTransition() {
        this.priority = 6;
        this.state = StateFactory.get(DefaultState.class);
    }

    @Override
    public boolean matches(DialogSession session) {
        return true;
    }

    @Override
    public void apply(DialogSession session) {
        logger.debug("Call ended!");
    }
}
