/*
 * Rule that starts the SMS flow by matching events whose JSON task field is exactly SMS.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

/**
 * From DefaultState to SmsDefaultState when the event's task is SMS.
 */
class SmsTaskRule extends Rule {
    private Logger logger = Logger.forTag(SmsTaskRule.class.getName());

    public SmsTaskRule() {
        this.state = StateFactory.get(SmsDefaultState.class);
    }

    @Override
    public boolean matches(DialogSession dialogSession) {
        String task = null;
        try {
            task = dialogSession.getCurEvent().json.getString("task");
        } catch (Exception e) {}
        return "SMS".equals(task);
    }

    @Override
    public void apply(DialogSession dialogSession) {
        logger.debug("From DefaultState to SmsDefaultState");
    }

}
