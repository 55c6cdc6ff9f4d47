package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.rule.Rule;

/**
 * Internal use.
 */
class NoRule extends Rule {
    protected YesNoState noRuleState = null;
    
    @Override
    public boolean matches(DialogSession session) {
        // The fixed no-words are checked first. noRuleState must be set by YesNoRules.addRules
        // before this runs.
        return YesNoRules.classifyReply(session).equals("no") || noRuleState.isNo(session);
    }

    @Override
    public void apply(DialogSession session) {
        noRuleState.onNo(session);
    }
}
