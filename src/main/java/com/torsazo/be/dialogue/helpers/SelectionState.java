package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.state.HasRules;
import com.torsazo.be.dm.state.State;

/**
 * Selections are zero-based: SelectionRule subtracts one from the spoken number before calling
 * isValidSelection and onSelect.
 */
public interface SelectionState extends HasRules {
    /**
     * Returns whether a selection is valid.
     *
     * @param selection selection.
     * @return     whether a selection is valid.
     */
    public boolean isValidSelection(int selection, DialogSession session);

    /**
     * Handle the selection. Set some parameters when selection is done.
     *
     * @param selection     selection.
     * @param session       dialog session.
     */
    public void onSelect(int selection, DialogSession session);

    /**
     * Retturns next state after selection.
     *
     * @return     next state.
     */
    public State getNextState();
}
