/*
 * Selection step when several contacts matched. enter lists the candidates that the multiple-match
 * rule stored and sets a "call_multi" result as the session tracker. Selections are checked and
 * applied against the previous event's list, because the user's choice arrives as a new event. A
 * valid index stores the chosen contact for CallCallingState, the next state. onRetry carries the
 * list forward with a fixed message, and enter shows it again, up to two retries.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dialogue.helpers.RetryState;
import com.torsazo.be.dialogue.helpers.SelectionState;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.state.State;
import com.torsazo.be.dm.state.StateFactory;

import java.util.List;

import org.json.JSONArray;

public class MatchingMultipleState extends State implements RetryState, SelectionState {
    private static Logger logger = Logger.forTag(MatchingMultipleState.class.getName());

    public MatchingMultipleState() {

    }

    @Override
    public void enter(DialogSession session) {
        List<Contact> contacts = session.getCurEvent().getExtra("MatchingMultipleRule#multisel_contact#List<Contact>", List.class);

        // Fewer than two entries ends enter early without setting a tracker, so the session keeps
        // its earlier tracker.
        if (contacts == null || contacts.size() <= 1) {
            logger.error("<onEntry> Failed to get multi selection contact list");
            return;
        }

        // Built directly and set at the end instead of through fromSession; the tracker is still
        // replaced.
        CallParams params = new CallParams();
        params.type = "call_multi";

        params.contacts = new JSONArray();
        // Reads the same extra a second time. Each element is cast to Contact, and null elements
        // are dropped by addContact.
        for (Object contact : session.getCurEvent()
                .getExtra("MatchingMultipleRule#multisel_contact#List<Contact>", List.class)) {
            params.addContact((Contact) contact);
        }

        String message = session.getCurEvent().getExtra("Rules#rule_message#String", String.class);
        params.msg = ActionResult.joinSentences(message,
                Prompts.multipleRecordsPrompt);
        params.tts = Prompts.multipleRecordsSelectPrompt;

        session.setTracker(params);
    }

    @Override
    public void init() {
        this.rules.add(TransitionFactory.createReenterTransition());
    }

    @Override
    public void onSelect(int selIdx, DialogSession session) {
        List<Contact> multiSelContacts =
                session.getPrevEvent().getExtra("MatchingMultipleRule#multisel_contact#List<Contact>", List.class);

        if (multiSelContacts == null) {
            logger.error("<confirmSelectionAction> Failed to get multi selection contact list");
            return;
        }
        // For example, with three contacts, indexes 0 to 2 are accepted; -1 or 3 only logs and
        // stores nothing.
        if (selIdx < 0 || selIdx >= multiSelContacts.size()) {
            logger.error("Wrong selection index: " + selIdx
                    + " multiSelContacts: " + multiSelContacts);
            return;
        }

        Contact selContact = multiSelContacts.get(selIdx);
        session.getCurEvent().putExtra("CallMakingCallState#calling_contact#Contact", selContact);
        logger.debug(String.format("Confirmed selection [%d] and start calling %s", selIdx,
                selContact));
    }

    @Override
    public State getNextState() {
        return StateFactory.get(CallCallingState.class);
    }

    @Override
    public boolean isValidSelection(int selection, DialogSession session) {
        List<Contact> multiSelContacts =
                session.getPrevEvent().getExtra("MatchingMultipleRule#multisel_contact#List<Contact>", List.class);

        // A one-entry list is also rejected, matching the check in enter.
        if (multiSelContacts == null || multiSelContacts.size() <= 1) {

            logger.error("<isValidSelectionIndex> Failed to get multiSelContacts");
            return false;
        }

        if (selection < 0 || selection >= multiSelContacts.size()) {
            // Stores the invalid-index prompt under the rule-message key that enter puts in front
            // of its list text.
            session.getCurEvent().putExtra("Rules#rule_message#String",
                    Prompts.invalidIndexPrompt);
            return false;
        } else {
            return true;
        }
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
        logger.debug("Retry to select numbers");
        List<Contact> contacts = session.getPrevEvent().getExtra(
                "MatchingMultipleRule#multisel_contact#List<Contact>", List.class);
        session.getCurEvent().putExtra("MatchingMultipleRule#multisel_contact#List<Contact>", contacts);
        // enter joins this fixed text in front of the multiple-records prompt.
        session.getCurEvent().putExtra("Rules#rule_message#String", "输入不正确");
    }
}
