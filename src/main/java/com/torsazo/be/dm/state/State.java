package com.torsazo.be.dm.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dialogue.helpers.RetryRules;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.a.selector.PrioritySelector;
import com.torsazo.be.a.selector.Selector;
import com.torsazo.be.dm.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * A state in BE DM has three core responsibilities:
 *
 * 1. Apply rules and get a tracker result.
 * 2. Decide next state.
 * 3. Pass result to tracker and apply effects of the rule.
 *
 * For complex intents, BE can be configured via multiple
 * states. Multiple states can communicate through {@code CurrentEvent}
 */
public abstract class State implements HasRules {
    private static Logger logger = Logger.forTag(State.class.getName());

    /**
     * The shared DefaultState instance from StateFactory, returned by fallbackState unless a
     * subclass overrides it.
     */
    public static State defaultState = StateFactory.get(DefaultState.class);
    protected static String stateName = "BaseState";

    // Selects the best matching rule.
    protected static Selector matcher = new PrioritySelector();
    protected List<Rule> rules = new ArrayList<Rule>();

    protected boolean finished = false;

    public abstract void enter(DialogSession session);

    public boolean isTransient() {
        return false;
    }

    public abstract void init();

    public State fallbackState(DialogSession session) {
        return defaultState;
    }

    // Decide next state
    protected State transition(DialogSession session) {
        Rule bestRule = matcher.select(session, rules);

        logger.debug("Matched rule: " + bestRule + " Current State: " + this);
        State nextState = null;
        if (bestRule == null) {
            logger.error("Failed to decide next state!");
            nextState = this.fallbackState(session);
        } else {
            bestRule.apply(session);
            nextState = bestRule.state;
        }

        nextState.enter(session);
        RetryRules.onTransition(session, this, nextState);
	return nextState;
    }

    /**
     * Keeps transitioning while the next state is transient, so states that do not wait for input
     * are passed through. The event is archived once, after the loop.
     */
    public State run(DialogSession session) {
        State nextState = transition(session);

        while (nextState.isTransient()) {
            nextState = nextState.transition(session);
	}

        session.archiveEvent();
	return nextState;
    }

    @Override
    public List<Rule> getRules() {
        return rules;
    }
}
