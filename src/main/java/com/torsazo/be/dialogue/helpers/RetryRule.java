/*
 * A rule whose matches always returns true and stores on the current event a retry count one above
 * the previous event's. Its apply hands control to the RetryState's onRetry.
 */
package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.util.Logger;

class RetryRule extends Rule {
    protected RetryState retryState = null;
    private static Logger log = Logger.forTag(SelectionRule.class.getName());

    @Override
    public boolean matches(DialogSession session) {
        // The cap is never above 4, so a state that returns 6 gets 4.
        int max_retry_count = Math.min(4, retryState.getMaxRetryCount());

        Integer prev_retry_count = session.getPrevEvent().getExtra(
                "IRetryState#retry_count#Integer", Integer.class);
        // A missing count counts as 0, so the first retry stores 1.
        if (prev_retry_count == null) {
            prev_retry_count = 0;
        }
        
        Integer current_retry_count;
        // Both branches add one. At the cap (previous 4, cap 4), the exceeded flag is also set and
        // 5 is stored.
        if (prev_retry_count < max_retry_count) {
            current_retry_count = prev_retry_count + 1;
        } else {
            session.getCurEvent().putExtra("IRetryState#exceed_max_retry#Boolean", new Boolean(true));
            current_retry_count = prev_retry_count + 1;
        }
        session.getCurEvent().putExtra("IRetryState#retry_count#Integer", current_retry_count);
        return true;
    }

    @Override
    public void apply(DialogSession session) {
        retryState.onRetry(session);
    }
}
