/*
 * An always-matching rule with priority 6 that leads to the shared FallbackState instance. It
 * stores the ConverterChain code for the event payload under the same cause key that DefaultState
 * and FallbackState read.
 */
package com.torsazo.be.dm.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.converter.ConverterChain;
import com.torsazo.be.dm.rule.Rule;

/**
 * Fallback rule
 */
class FallbackCauseRule extends Rule {
    protected FallbackCauseRule() {
        priority = 6;
        state = StateFactory.get(FallbackState.class);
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
