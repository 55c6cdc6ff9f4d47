/*
 * The contract a state implements to get a retry rule: its cap, its own state, and a retry
 * callback.
 */
package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.state.HasRules;
import com.torsazo.be.dm.state.State;

public interface RetryState extends HasRules {
    public int getMaxRetryCount();
    public State getState();
    public void onRetry(DialogSession session);
}
