/*
 * Entry state of the call dialogue. The constructor installs a PrioritySelector as the matcher,
 * and init registers four transitions from TransitionFactory, one for each lookup outcome its
 * method names give: single match, multiple matches, no match and no query. Entering the state
 * only logs; the work happens in the rules that leave it.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.a.selector.PrioritySelector;
import com.torsazo.be.dm.state.TransientState;

/**
 * Starting state for everything related to call
 */
public class CallDefaultState extends TransientState {
    private Logger logger = Logger.forTag(CallDefaultState.class.getName());

    public CallDefaultState() {
        super();
        this.matcher = new PrioritySelector();
    }
    @Override
    public void init() {
         this.rules.add(TransitionFactory.createSingleMatchTransition());
         this.rules.add(TransitionFactory.createMultipleMatchTransition());
         this.rules.add(TransitionFactory.createNoMatchTransition());
         this.rules.add(TransitionFactory.createNoQueryTransition());

        logger.debug("Initialized CallDefaultState, #ruleList = " + this.rules.size());
    }

    @Override
    public void enter(DialogSession session) {
        logger.debug("Enter public.call state");

    }


}
