/*
 * Attaches a priority-4 RetryRule whose state is the retry state's own state, and clears retry
 * bookkeeping on transitions. onTransition reads the extras that RetryRule writes on the current
 * event.
 */
package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.state.State;
import com.torsazo.be.dm.util.Logger;

public class RetryRules {
    private static Logger log = Logger.forTag(RetryRules.class.getName());
    
    public static void addRules(RetryState retryState) {
        RetryRule rule = new RetryRule();
        rule.state = retryState.getState();
        rule.priority = 4;
        rule.retryState = retryState;
        retryState.getRules().add(rule);
        log.debug("Successfully add selection state for state: " + retryState);        
    }
    
    public static void onTransition(DialogSession session, State fromState, State toState) {
        if (session == null || fromState == null || toState == null) return;
        
        if (fromState instanceof RetryState) {
            // Moving to a different state sets the stored count to null. Once that event is
            // archived, getExtra returns null, so counting restarts at 1.
            if (fromState != toState) {
                session.getCurEvent().putExtra("IRetryState#retry_count#Integer", null);
            }
            Boolean exceeded = session.getCurEvent().getExtra("IRetryState#exceed_max_retry#Boolean", Boolean.class);
            // After the cap was exceeded, the tracker's speech text is set to empty.
            if (exceeded != null && exceeded) {
                log.debug("Exceed max retry, clear TTS!");
                session.getTracker().tts = "";
            }
        }

    }
}
