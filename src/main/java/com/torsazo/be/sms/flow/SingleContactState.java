package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dialogue.helpers.RetryState;
import com.torsazo.be.dialogue.helpers.YesNoState;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.state.DefaultState;
import com.torsazo.be.dm.state.State;
import com.torsazo.be.dm.state.StateFactory;

import org.json.JSONArray;

/**
 * Asks the user to confirm the single matched contact. Confirming goes to WritingState, cancelling
 * goes to DefaultState, and a new recipient query goes back to SmsDefaultState.
 */
public class SingleContactState extends State implements RetryState, YesNoState {
    private static Logger logger = Logger.forTag(SingleContactState.class.getName());

    public SingleContactState() {
    }

    @Override
    public void init() {
        rules.add(RuleFactory.createReenterContactRule());
    }

    @Override
    public void enter(DialogSession curSession) {
        SmsMessage smsMessage = new SmsMessage();
        // Set by SingleContactRule.matches, or copied forward by onRetry.
        final Contact matchingContact = curSession.getCurEvent().get("MatchingOneRule#matching_contact#Contact",
                Contact.class);
        smsMessage.type = "sms_one";
        smsMessage.contacts = new JSONArray();
        smsMessage.addContact(matchingContact);
        // Any earlier rule message comes first. confirmPrompt receives the name and the number as
        // format arguments, in that order.
        smsMessage.msg = ActionResult.joinSentences(
                curSession.getCurEvent().get("Rules#rule_message#String", String.class),
                String.format(Prompts.confirmPrompt, matchingContact.name, matchingContact.number));
        smsMessage.title = Prompts.confirmContactPrompt;
        smsMessage.tts = Prompts.confirmReplyPrompt;
        curSession.setTracker(smsMessage);
    }

    @Override
    public void onConfirm(DialogSession curSession) {
        // If user confirmed to make this call, transfer matching contact to
        // calling contact
        logger.debug("User confirmed to make call");
        // Confirmation arrives on the next event, so the contact is read from the previous one and
        // moved to the key that WritingState reads.
        Contact prevContact = curSession.getPrevEvent().get("MatchingOneRule#matching_contact#Contact", Contact.class);
        curSession.getCurEvent().put("CallMakingCallState#calling_contact#Contact", prevContact);
    }

    @Override
    public void onDeny(DialogSession curSession) {
        // return to DefaultState
        logger.debug("User denied to make call");
        curSession.curEvent.put("DefaultState#defaultstate_cause_msg#String", "取消发送");

    }

    @Override
    public boolean isConfirmText(DialogSession dialogSession) {
        boolean result = false;
        String text = dialogSession.getCurEvent().text;
        // This is a prefix test on the raw text. Null text counts as neither confirm nor cancel.
        if ((text != null) && (text.startsWith("确") || text.startsWith("发") || text.startsWith("第1"))) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isCancelText(DialogSession dialogSession) {
        boolean result = false;
        String text = dialogSession.getCurEvent().text;
        // These are the same cancel prefixes that WritingState uses.
        if ((text != null) && (text.startsWith("取消") || text.startsWith("不"))) {
            result = true;
        }
        return result;
    }

    @Override
    public State getNextState() {
        return StateFactory.get(WritingState.class);
    }

    @Override
    public State getCancelState() {
        return StateFactory.get(DefaultState.class);
    }

    @Override
    public State asState() {
        return this;
    }

    @Override
    public int getPriority() {
        return 2;
    }

    @Override
    public void onRetry(DialogSession curSession) {
        final Contact contact = curSession.getPrevEvent().get("MatchingOneRule#matching_contact#Contact", Contact.class);
        curSession.getCurEvent().put("MatchingOneRule#matching_contact#Contact", contact);
        // This message is spoken as the leading sentence when enter runs again.
        curSession.getCurEvent().put("Rules#rule_message#String", "输入不正确");
    }

}
