/*
 * A rule that matches when the current event carries a 1-based selection the SelectionState
 * accepts. It then passes the 0-based index to onSelect.
 */
package com.torsazo.be.dialogue.helpers;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Internal use.
 */
class SelectionRule extends Rule {
    protected SelectionState selectionState = null;
    private static Logger log = Logger.forTag(SelectionRule.class.getName());
    
    /**
     * Reads params.selection_index[0].norm_value and makes it 0-based, so "2" gives 1. A missing
     * field, a non-number or a null json gives -1, and so does "0", which therefore counts as no
     * selection.
     */
    private int parseSelectedIndex(DialogSession session) {
        int index = -1;
        try {
            JSONObject params = session.getCurEvent().json.getJSONObject("params");
            JSONArray array = params.getJSONArray("selection_index");
    
            JSONObject entry = array.getJSONObject(0);
            index = Integer.parseInt(entry.getString("norm_value"));
            index = index - 1;
        } catch (Exception ex) {
            log.debug("getIndex exception: " + ex.toString());
        }
        return index;
    }

    @Override
    public boolean matches(DialogSession session) {
        int index = parseSelectedIndex(session);
        if (index != -1) {
            if (selectionState.isValidSelection(index, session)) {
                return true;
            } else {
                log.debug("User have input invalid index: " + index);
            }
        }
        return false;
    }

    @Override
    public void apply(DialogSession session) {
        // The index is parsed again here rather than kept from matches, so both calls read the
        // same event data.
        int index = parseSelectedIndex(session);
        selectionState.onSelect(index, session);
    }

}
