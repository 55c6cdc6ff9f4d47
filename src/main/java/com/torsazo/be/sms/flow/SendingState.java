/*
 * Final step after the user confirms the text. It shows the sending prompt with the recipient,
 * then accepts any reply through SmsEndRule, which names DefaultState.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.State;

import org.json.JSONArray;

public class SendingState extends State {
    public SendingState() {
    }

    @Override
    public void init() {
        Rule smsEndRule = RuleFactory.createSmsEndRule();
        // Raised from 6 to 10 on this instance only; the factory returns a fresh rule, so other
        // SmsEndRule instances keep 6.
        smsEndRule.priority = 10;
        this.getRules().add(smsEndRule);
    }

    @Override
    public void enter(DialogSession dialogSession) {
        SmsMessage result = new SmsMessage();
        result.type = "sms_sending";
        result.title = Prompts.sendingPrompt;
        result.tts = Prompts.sendingPrompt;
        // Set by WritingState.onYes. If it is absent, the contacts list stays empty.
        Contact contact = dialogSession.getCurEvent().getExtra("CallMakingCallState#calling_contact#Contact",
                Contact.class);
        result.contacts = new JSONArray();
        result.addContact(contact);
        dialogSession.setTracker(result);
    }
}
