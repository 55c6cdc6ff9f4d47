/*
 * Collects the message text for a recipient already chosen. enter shows the recipient and a
 * content prompt, and switches to the send-or-cancel prompt and an is_retry parameter when onRetry
 * has flagged the event. isYes and isNo test prefixes of the reply, onYes carries the contact
 * forward for SendingState, and getNoState names DefaultState. RedialRule keeps the user in this
 * state with the same recipient.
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

public class WritingState extends State implements RetryState, YesNoState {

    private static Logger logger = Logger.forTag(WritingState.class.getName());

    public WritingState() {
    }

    @Override
    public void init() {
        getRules().add(RuleFactory.createRedialRule());
    }

    @Override
    public void enter(DialogSession curSession) {

        SmsMessage result = new SmsMessage();
        result.type = "sms_writing";
        result.title = Prompts.smsContentInputPrompt;

        // 一些规则可以通过user event的内容创建message
        String msg = curSession.getCurEvent().getExtra("Rules#rule_message#String", String.class);
        // A rule message, such as the retry text from onRetry, comes before the content question.
        result.msg = ActionResult.joinSentences(msg, Prompts.askContentPrompt);
        // This is the default spoken prompt; the retry branch below replaces it.
        result.tts = Prompts.askContentRetryPrompt;

        Contact contact = curSession.getCurEvent().getExtra("CallMakingCallState#calling_contact#Contact", Contact.class);
        result.contacts = new JSONArray();
        // The contact is read from the current event, so each path into this state copies it
        // forward first. MultiSelectState, SingleContactState, RedialRule, onYes and onRetry
        // all do this.
        result.addContact(contact);

        // The flag is read from the current event only, so it applies just to the turn that
        // onRetry marked; a fresh entry from another state shows the normal prompt.
        Boolean isRetry = curSession.getCurEvent().getExtra("WritingState#retry#Boolean", Boolean.class);
        if (isRetry != null && isRetry) {
            result.tts = Prompts.sendCancelRetryPrompt;
            try {
                // The value is the string true, not a boolean.
                result.params.put("is_retry", "true");
            } catch (Exception e) {
                logger.error("Add is_retry error: " + e.toString());
            }
        }

        curSession.setTracker(result);
    }

    @Override
    public boolean isYes(DialogSession dialogSession) {
        boolean result = false;
        String text = dialogSession.getCurEvent().name;
        // Needs the two-character prefix 确认 or 发送, which is stricter than SingleContactState,
        // where a lone 确 or 发 is enough.
        if ((text != null) && (text.startsWith("确认") || text.startsWith("发送"))) {
            result = true;
        }
        return result;
    }

    @Override
    public boolean isNo(DialogSession dialogSession) {
        boolean result = false;
        String text = dialogSession.getCurEvent().name;
        if ((text != null) && (text.startsWith("取消") || text.startsWith("不"))) {
            result = true;
        }
        return result;
    }

    @Override
    public void onYes(DialogSession dialogSession) {
        // If user confirmed to make this call, transfer matching contact to calling contact
        Contact prevContact = dialogSession.getPrevEvent().getExtra("CallMakingCallState#calling_contact#Contact",
                Contact.class);
        // SendingState.enter reads the contact from the current event, so it must be copied from
        // the event that entered this state.
        dialogSession.getCurEvent().putExtra("CallMakingCallState#calling_contact#Contact", prevContact);
    }

    @Override
    public void onNo(DialogSession curSession) {
        // return to DefaultState
    }

    @Override
    public State getYesState() {
        return StateFactory.get(SendingState.class);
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
        // Allows three retries, one more than the other SMS states.
        return 3;
    }

    @Override
    public void onRetry(DialogSession curSession) {
        Contact prevContact = curSession.getPrevEvent().getExtra("CallMakingCallState#calling_contact#Contact",
                Contact.class);
        // The contact, the error text and the retry flag are all set, so the retried enter shows
        // the same recipient with the error and the send-or-cancel prompt.
        curSession.getCurEvent().putExtra("CallMakingCallState#calling_contact#Contact", prevContact);
        curSession.getCurEvent().putExtra("Rules#rule_message#String", "输入有误");
        curSession.getCurEvent().putExtra("WritingState#retry#Boolean", new Boolean(true));
    }

}
