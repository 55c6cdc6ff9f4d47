/*
 * Entry point of the SMS flow, named by SmsTaskRule and ReenterContactRule. It shows nothing
 * itself and holds the four rules that sort the contact search result into one match, several,
 * none, or no query.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.a.selector.PrioritySelector;
import com.torsazo.be.dm.state.TransientState;

public class SmsDefaultState extends TransientState {
    private Logger logger = Logger.forTag(SmsDefaultState.class.getName());

    public SmsDefaultState() {
        this.matcher = new PrioritySelector();
    }

    @Override
    public void init() {
        this.rules.add(RuleFactory.createSingleContactRule());
        this.rules.add(RuleFactory.createMultipleContactRule());
        this.rules.add(RuleFactory.createNoContactRule());
        this.rules.add(RuleFactory.createNoSmsRecipientRule());

        logger.debug("Initialized CallDefaultState, #ruleList = " + rules.size());
    }

    @Override
    public void enter(DialogSession session) {
        logger.debug("Enter public.sms state");
    }
}
