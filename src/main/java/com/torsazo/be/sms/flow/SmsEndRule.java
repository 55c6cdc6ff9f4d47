/*
 * Catch-all rule that matches every event and names DefaultState, closing the SMS flow after
 * SendingState.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.DefaultState;
import com.torsazo.be.dm.state.StateFactory;

class SmsEndRule extends Rule {
    private Logger logger = Logger.forTag(SmsEndRule.class.getName());

    protected SmsEndRule() {
        // SendingState overrides this default with 10 on the instance it registers.
        this.priority = 6;
        this.state = StateFactory.get(DefaultState.class);
    }

    @Override
    public boolean matches(final DialogSession dialogSession) {
        return true;
    }

    @Override
    public void apply(final DialogSession dialogSession) {
        logger.debug("Sms ended!");
    }
}
