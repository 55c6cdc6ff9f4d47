/*
 * Handles the turn where the contact search found more than one match. enter reads the candidate
 * list that MultipleContactRule.apply stored on the current event and shows every candidate with a
 * selection prompt. On the following turn, isValidSelection and onSelect read the same list from
 * the previous event. onSelect then copies the chosen contact under the calling-contact key that
 * WritingState.enter reads, and onRetry carries the list forward so a re-entry can rebuild the
 * same screen.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dialogue.helpers.RetryState;
import com.torsazo.be.dialogue.helpers.SelectionState;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.state.State;
import com.torsazo.be.dm.state.StateFactory;

import java.util.List;

import org.json.JSONArray;

public class MultiSelectState extends State implements RetryState, SelectionState {
    private static Logger logger = Logger.forTag(MultiSelectState.class.getName());

    public MultiSelectState() {
    }

    @Override
    public void init() {
        // Lets the user name another contact instead of picking one; ReenterContactRule matches
        // whenever a query resolves from the reply.
        this.rules.add(RuleFactory.createReenterContactRule());
    }

    @Override
    public void enter(DialogSession session) {
        List<Contact> contacts = session.getCurEvent().getExtra("MatchingMultipleRule#multisel_contact#List<Contact>",
                List.class);
        // Requires at least two candidates; a list of one or none only logs an error, and no
        // tracker is set for this turn.
        if (contacts != null && contacts.size() > 1) {
            SmsMessage tracker = new SmsMessage();
            tracker.type = "sms_multi";
            tracker.contacts = new JSONArray();
            // Each element is cast to Contact, so the stored list must hold only Contact objects.
            for (Object item : session.getCurEvent().getExtra("MatchingMultipleRule#multisel_contact#List<Contact>",
                    List.class)) {
                tracker.addContact((Contact) item);
            }
            // Any message left by a rule, such as the retry text from onRetry, is placed before
            // the multiple-match prompt.
            tracker.msg = ActionResult.joinSentences(session.getCurEvent().getExtra("Rules#rule_message#String",
                    String.class), Prompts.multipleMatchPrompt);
            tracker.tts = Prompts.multipleMatchSelectPrompt;
            session.setTracker(tracker);
        } else {
            logger.error("<onEntry> Failed to get multi selection contact list");
        }
    }

    @Override
    public void onSelect(final int selection, DialogSession dialogSession) {

        // Reads from the previous event because the list was stored on the event that entered this
        // state, not on the reply being handled now.
        final List<Contact> multiSelContacts = dialogSession.getPrevEvent().getExtra(
                "MatchingMultipleRule#multisel_contact#List<Contact>", List.class);

        if (multiSelContacts == null) {
            logger.error("<confirmSelectionAction> Failed to get multi selection contact list");
            return;
        }

        // Indexes are zero-based: with three candidates, 0 to 2 pick a contact and 3 is rejected.
        if (selection < 0 || selection >= multiSelContacts.size()) {
            logger.error("Wrong selection index: " + selection + " multiSelContacts: " + multiSelContacts);
            return;
        }

        Contact contact = multiSelContacts.get(selection);
        // WritingState.enter reads the recipient from this key.
        dialogSession.getCurEvent().putExtra("CallMakingCallState#calling_contact#Contact", contact);
        logger.debug(String.format("Confirmed selection [%d] and start calling %s", selection, contact));
    }

    @Override
    public State getNextState() {
        return StateFactory.get(WritingState.class);
    }

    @Override
    public boolean isValidSelection(final int index, DialogSession dialogSession) {

        final List<Contact> multiSelContacts = dialogSession.getPrevEvent().getExtra(
                "MatchingMultipleRule#multisel_contact#List<Contact>", List.class);

        // A single candidate also fails here, matching the more-than-one check in enter; in that
        // case no invalid-index message is set.
        if (multiSelContacts == null || multiSelContacts.size() <= 1) {
            logger.error("<isValidSelectionIndex> Failed to get multiSelContacts");
            return false;
        }

        if (0 <= index && index < multiSelContacts.size()) {
            return true;
        }

        // enter prefixes any message under this key to its multiple-match prompt.
        dialogSession.getCurEvent().putExtra("Rules#rule_message#String", Prompts.invalidIndexPrompt);
        return false;
    }

    @Override
    public State getState() {
        return this;
    }

    @Override
    public int getMaxRetryCount() {
        // Caps retries at two, one fewer than WritingState's three.
        return 2;
    }

    @Override
    public void onRetry(DialogSession curSession) {
        logger.debug("Retry to select numbers");
        List<Contact> prevcontacts = curSession.getPrevEvent().getExtra(
                "MatchingMultipleRule#multisel_contact#List<Contact>", List.class);
        // Without this copy, the retried enter would find no list on the new event and would only
        // log an error.
        curSession.getCurEvent().putExtra("MatchingMultipleRule#multisel_contact#List<Contact>", prevcontacts);
        curSession.getCurEvent().putExtra("Rules#rule_message#String", "输入不正确");
    }
}
