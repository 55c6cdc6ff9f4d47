/*
 * Attaches a priority-6 SelectionRule to a selection state, with the rule's state set to that
 * state's getNextState().
 */
package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dm.util.Logger;

public class SelectionRules {
    private static Logger log = Logger.forTag(SelectionRules.class.getName());

    public static void addRules(SelectionState selectionState) {
        SelectionRule rule = new SelectionRule();
        rule.state = selectionState.getNextState();
        rule.priority = 6;
        rule.selectionState = selectionState;
        selectionState.getRules().add(rule);
        log.debug("Successfully add selection state for state: " + selectionState);
    }
    
}
