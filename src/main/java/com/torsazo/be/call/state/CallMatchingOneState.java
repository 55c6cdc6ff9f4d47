/*
 * Confirmation step after exactly one contact matched. enter builds a "call_one" result for the
 * contact that the single-match rule stored, and puts any rule message in front of the
 * confirmation text. The yes/no checks classify the reply by the first characters of the event
 * name; yes leads to CallCallingState and no leads to DefaultState. onYes and onRetry read the
 * contact from the previous event and store it on the current one, because each user reply arrives
 * as a new event.
 */
package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dialogue.helpers.RetryState;
import com.torsazo.be.dialogue.helpers.YesNoState;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.state.DefaultState;
import com.torsazo.be.dm.state.State;
import com.torsazo.be.dm.state.StateFactory;

import org.json.JSONArray;

public class CallMatchingOneState extends State implements RetryState, YesNoState {
    private static Logger logger = Logger.forTag(CallMatchingOneState.class.getName());

    @Override
    public void init() {
        this.rules.add(TransitionFactory.createReenterTransition());
    }
    @Override
    public void enter(DialogSession session) {
        CallParams params = CallParams.fromSession(session);
        Contact contact = session.getCurEvent().getExtra("MatchingOneRule#matching_contact#Contact", Contact.class);
        params.contacts = new JSONArray();
        params.addContact(contact);

        params.type = "call_one";
        // After a retry this holds the fixed message from onRetry, so the message comes before the
        // confirmation text.
        String message = session.getCurEvent().getExtra("Rules#rule_message#String", String.class);
        // confirmCallFormat gets the contact name and then the number as format arguments; any %s
        // placeholders in the prompt receive them in that order.
        params.msg = ActionResult.joinSentences(message, String.format(Prompts.confirmCallFormat,
                contact.name,
                contact.number));
        params.title = Prompts.confirmDialText;
        params.tts = Prompts.confirmOrCancelPrompt;

    }

    @Override
    public void onYes(DialogSession session) {
        logger.debug("User confirmed to make call");

        Contact contact =
                session.getPrevEvent().getExtra("MatchingOneRule#matching_contact#Contact",
                        Contact.class);
        // Stored under the key that CallCallingState.enter reads, since CallCallingState is the
        // yes state.
        session.getCurEvent().putExtra("CallMakingCallState#calling_contact#Contact", contact);
    }

    @Override
    public void onNo(DialogSession session) {
        logger.debug("User denied to make call");
        // Stores a fixed cancellation text under a key named for DefaultState, which is the no
        // state.
        session.curEvent.putExtra("DefaultState#defaultstate_cause_msg#String", "通话取消");
    }

    @Override
    public boolean isYes(DialogSession session) {
        String eventName = session.getCurEvent().name;
        // For example, a reply beginning with 拨 or 打 counts as yes. A null name is neither yes nor
        // no.
        return (eventName != null)
                && (eventName.startsWith("确")
                || eventName.startsWith("拨")
                || eventName.startsWith("打"));
    }

    @Override
    public boolean isNo(DialogSession session) {
        String eventName = session.getCurEvent().name;
        return (eventName != null)
                && (eventName.startsWith("取消")
                || eventName.startsWith("不"));
    }

    @Override
    public State getYesState() {
        return StateFactory.get(CallCallingState.class);
    }

    @Override
    public State getNoState() {
        return StateFactory.get(DefaultState.class);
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
        logger.debug("Retry CallMatchingOneState");
        Contact prevContact = session.getPrevEvent()
                .getExtra("MatchingOneRule#matching_contact#Contact", Contact.class);
        session.getCurEvent().putExtra("MatchingOneRule#matching_contact#Contact", prevContact);
        // enter joins this fixed text in front of the confirmation prompt on the repeated turn.
        session.getCurEvent().putExtra("Rules#rule_message#String", "输入不正确");
    }
}
