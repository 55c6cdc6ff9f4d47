/*
 * A catch-all rule with priority 2 that always matches and leads to the shared DefaultState
 * instance. It stores the code that ConverterChain derives from the event payload as the cause
 * extra that DefaultState reads.
 */
package com.torsazo.be.dm.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.converter.ConverterChain;
import com.torsazo.be.dm.rule.Rule;

/**
 * Default rule
 */
class DefaultCauseRule extends Rule {
    protected DefaultCauseRule() {
        priority = 2;
        state = StateFactory.get(DefaultState.class);
    }

    @Override
    public boolean matches(DialogSession session) {
        return true;
    }

    @Override
    public void apply(DialogSession session) {
        String cause = null;
        try {
            cause = ConverterChain.getCode(session.getCurEvent().payload);
        } catch (Exception e) {
            // Leaves the cause unset.
        }
        session.getCurEvent().putExtra("DefaultState#defaultstate_cause_type#String", cause);
    }
}
