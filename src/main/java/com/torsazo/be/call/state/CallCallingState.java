package com.torsazo.be.call.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.State;

import org.json.JSONArray;

/**
 * 正在拨打电话. 拨打之后自动退出.
 */
public class CallCallingState extends State {

    @Override
    public void init() {
        // Priority 10 on a rule that always matches, so the next event leaves this state for
        // DefaultState.
        Rule rule = TransitionFactory.createCallEndedTransition();
        rule.priority = 10;
        this.getRules().add(rule);
    }

    @Override
    public void enter(DialogSession session) {
        CallParams params = CallParams.fromSession(session);
        params.type = "call_calling";
        params.title = Prompts.dialingText;
        params.tts = Prompts.dialingText;
        // Put here by onYes or onSelect. A null contact leaves the list empty, since
        // addContact skips null.
        Contact contact = session.getCurEvent().getExtra("CallMakingCallState#calling_contact#Contact", Contact.class);
        params.contacts = new JSONArray();
        params.addContact(contact);
    }
}
