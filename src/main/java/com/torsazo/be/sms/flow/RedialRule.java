/*
 * Rule on WritingState that names WritingState again when the reply starts with 重. It carries the
 * calling contact forward so the new screen still shows the recipient.
 */
package com.torsazo.be.sms.flow;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.a.contacts.Contact;
import com.torsazo.be.dm.util.Logger;
import com.torsazo.be.dm.rule.Rule;
import com.torsazo.be.dm.state.StateFactory;

class RedialRule extends Rule {
    private Logger logger = Logger.forTag(SmsEndRule.class.getName());

    protected RedialRule() {
        this.priority = 6;
        this.state = StateFactory.get(WritingState.class);
    }

    @Override
    public boolean matches(final DialogSession dialogSession) {
        String text = dialogSession.getCurEvent().getName();
        // Only the first character is checked, so any reply beginning with 重 matches.
        return text.startsWith("重");
    }

    @Override
    public void apply(final DialogSession dialogSession) {
        Contact contact = dialogSession.getPrevEvent().getExtra("CallMakingCallState#calling_contact#Contact",
                Contact.class);
        // WritingState.enter reads the contact from the current event, so without this copy the
        // screen would list no recipient.
        dialogSession.getCurEvent().putExtra("CallMakingCallState#calling_contact#Contact", contact);
    }

}
