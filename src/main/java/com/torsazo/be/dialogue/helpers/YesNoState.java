package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.state.HasRules;
import com.torsazo.be.dm.state.State;

/**
 * YesNoRules.addRules adds a yes rule and a no rule at priority 6. isYes and isNo only add to the
 * fixed word lists; a listed word matches regardless.
 */
public interface YesNoState extends HasRules {

    /**
     * Check if current dialog session is yes state.
     *
     * @param session dialog session.
     * @return the result of checking.
     */
    public boolean isYes(DialogSession session);

    /**
     * Get yes state.
     *
     * @return the state if reply is yes.
     */
    public State getYesState();

    /**
     * Check if current dialog session is no state.
     *
     * @param session dialog session.
     * @return the result of checking.
     */
    public boolean isNo(DialogSession session);

    /**
     * Get no state.
     *
     * @return the state if reply is no.
     */
    public State getNoState();

    /**
     * Func will be called when yes.
     *
     * @param session dialog session.
     */
    public void onYes(DialogSession session);

    /**
     * Func will be called when no.
     *
     * @param session dialog session.
     */
    public void onNo(DialogSession session);
}
