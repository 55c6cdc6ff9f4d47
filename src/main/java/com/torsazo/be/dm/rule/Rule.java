package com.torsazo.be.dm.rule;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.state.State;

/**
 * priority defaults to 6. state is entered after apply and must be non-null once selected.
 */
public abstract class Rule {
    public int priority = 6;
    public State state;

    /**
     * Applies a single rule.
     *
     * @param context to apply the rule on.
     */
    public abstract void apply(DialogSession context);

    /**
     * Test if a rule should be applied to a given context.
     *
     * @param context to match the rule against.
     * @return True if matches.
     */
    public abstract boolean matches(DialogSession context);
}
