/*
 * Retry state for a missing or unmatched contact. The rule that leads here stores a cause message
 * on the event, and enter speaks that message under a fixed title. onRetry copies the cause from
 * the previous event to the current one, so a repeated prompt keeps the original cause. The state
 * allows two retries.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dialogue.helpers.RetryState;
import com.torsazo.be.dm.state.State;

public class CallMatchingNoneState extends State implements RetryState {

    public CallMatchingNoneState() {
    }

    @Override
    public void init() {
        this.getRules().add(TransitionFactory.createReenterTransition());
    }

    @Override
    public void enter(DialogSession session) {
        String msg = session.getCurEvent().getExtra("CallMatchingNoneState#NoContactCuse#String", String.class);

        CallParams params = CallParams.fromSession(session);
        params.title = Prompts.retryContactPrompt;
        // Null when no rule stored a cause, in which case the spoken text is null.
        params.tts = msg;
        params.type = "call_none";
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
    public void onRetry(DialogSession session) {
        String cause = session.getPrevEvent().getExtra("CallMatchingNoneState#NoContactCuse#String", String.class);
        session.getCurEvent().putExtra("CallMatchingNoneState#NoContactCuse#String", cause);
    }
}
