/*
 * Rule into CallDefaultState that fires when the event JSON's "task" field equals "CALL"; apply
 * only logs.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

/** Transition from default state into call state when the event's task is CALL
 */
class TaskCallTransition extends Rule {
    private Logger logger = Logger.forTag(TaskCallTransition.class.getName());

    public TaskCallTransition() {
        this.state = StateFactory.get(CallDefaultState.class);
    }

    @Override
    public boolean matches(DialogSession session) {
        String task = null;
        try {
            task = session.getCurEvent().json.getString("task");
        } catch (Exception e) {}
        return "CALL".equals(task);
    }

    @Override
    public void apply(DialogSession session) {
        logger.debug("From DefaultState to CallDefaultState");
    }
}
