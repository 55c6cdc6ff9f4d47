/*
 * Asks the user to confirm the single contact that SingleContactRule found. enter shows the
 * contact with a confirm prompt, and on the reply isYes and isNo test prefixes of the event name.
 * onYes moves the contact from the matching-contact key to the calling-contact key that
 * WritingState.enter reads, while onNo leaves a cancel cause for DefaultState. onRetry copies the
 * contact forward so a retried enter can rebuild the same screen.
 */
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
        final Contact matchingContact = curSession.getCurEvent().getExtra("MatchingOneRule#matching_contact#Contact",
                Contact.class);
        smsMessage.type = "sms_one";
        smsMessage.contacts = new JSONArray();
        smsMessage.addContact(matchingContact);
        // Any rule message, such as the retry text from onRetry, comes before the confirm line.
        // matchingContact must be present because its name and number are read directly.
        smsMessage.msg = ActionResult.joinSentences(
                curSession.getCurEvent().getExtra("Rules#rule_message#String", String.class),
                String.format(Prompts.confirmPrompt, matchingContact.name, matchingContact.number));
        smsMessage.title = Prompts.confirmContactPrompt;
        smsMessage.tts = Prompts.confirmReplyPrompt;
        curSession.setTracker(smsMessage);
    }

    @Override
    public void onYes(DialogSession curSession) {
        // If user confirmed to make this call, transfer matching contact to
        // calling contact
        logger.debug("User confirmed to make call");
        // The contact was stored on the event that entered this state, so it is read from the
        // previous event.
        Contact prevContact = curSession.getPrevEvent().getExtra("MatchingOneRule#matching_contact#Contact", Contact.class);
        curSession.getCurEvent().putExtra("CallMakingCallState#calling_contact#Contact", prevContact);
    }

    @Override
    public void onNo(DialogSession curSession) {
        // return to DefaultState
        logger.debug("User denied to make call");
        // The cause is put under a DefaultState key, and getNoState names DefaultState.
        curSession.curEvent.putExtra("DefaultState#defaultstate_cause_msg#String", "取消发送");

    }

    @Override
    public boolean isYes(DialogSession dialogSession) {
        boolean result = false;
        String text = dialogSession.getCurEvent().name;
        // These are prefix checks only, so 确认, 发送 and 第1 all match, and text beginning with 第10
        // also matches.
        if ((text != null) && (text.startsWith("确") || text.startsWith("发") || text.startsWith("第1"))) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isNo(DialogSession dialogSession) {
        boolean result = false;
        String text = dialogSession.getCurEvent().name;
        // Any text starting with 不 counts as no; the yes and no prefixes share no first character,
        // so one reply cannot satisfy both.
        if ((text != null) && (text.startsWith("取消") || text.startsWith("不"))) {
            result = true;
        }
        return result;
    }

    @Override
    public State getYesState() {
        return StateFactory.get(WritingState.class);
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
    public void onRetry(DialogSession curSession) {
        final Contact contact = curSession.getPrevEvent().getExtra("MatchingOneRule#matching_contact#Contact", Contact.class);
        curSession.getCurEvent().putExtra("MatchingOneRule#matching_contact#Contact", contact);
        curSession.getCurEvent().putExtra("Rules#rule_message#String", "输入不正确");
    }

}
