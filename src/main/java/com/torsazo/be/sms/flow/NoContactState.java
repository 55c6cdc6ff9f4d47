/*
 * Shown when no recipient could be determined. It displays the cause text that NoContactRule or
 * NoSmsRecipientRule stored, and keeps that text across retries.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dialogue.helpers.RetryState;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.state.State;

public class NoContactState extends State implements RetryState {

    public NoContactState() {
    }

    @Override
    public void init() {
        // ReenterContactRule matches any reply from which a query resolves and names
        // SmsDefaultState.
        this.getRules().add(RuleFactory.createReenterContactRule());
    }

    @Override
    public void enter(DialogSession dialogSession) {
        final String cause = dialogSession.getCurEvent().getExtra("CallMatchingNoneState#NoContactCuse#String",
                String.class);

        ActionResult result = new ActionResult();
        result.title = Prompts.inputContactPrompt;
        // The cause is used as the spoken text, while the title stays the fixed re-enter prompt.
        result.tts = cause;
        result.type = "sms_none";
        dialogSession.setTracker(result);
    }

    @Override
    public State getState() {
        return this;
    }

    @Override
    public int getMaxRetryCount() {
        return 2;
    }

    @Override
    public void onRetry(DialogSession curSession) {
        final String cause = curSession.getPrevEvent().getExtra("CallMatchingNoneState#NoContactCuse#String", String.class);
        // Copies the cause to the new event so a retried enter speaks the same prompt.
        curSession.getCurEvent().putExtra("CallMatchingNoneState#NoContactCuse#String", cause);
    }

}
