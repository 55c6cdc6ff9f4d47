package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.rule.Rule;

/**
 * Internal use.
 */
class NoRule extends Rule {
    protected YesNoState yesNoState = null;
    
    @Override
    public boolean matches(DialogSession session) {
        // The fixed no-words are checked first. yesNoState must be set by YesNoRules.addRules
        // before this runs.
        return YesNoRules.classifyReply(session).equals("no") || yesNoState.isNo(session);
    }

    @Override
    public void apply(DialogSession session) {
        yesNoState.onNo(session);
    }
}
