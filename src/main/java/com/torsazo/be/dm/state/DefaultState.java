/*
 * A fallback state that, on entry, turns the current event into an ActionResult and gives it to
 * the session as its tracker. Its rules are a call transition, an SMS task rule and
 * DefaultCauseRule. DefaultCauseRule always matches, and when it is chosen it records a cause code
 * that buildResult then reads.
 */
package com.torsazo.be.dm.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.sms.flow.RuleFactory;
import com.torsazo.be.dm.util.Logger;

import org.json.JSONException;

/**
 * State to generate fallback response for unspported command
 */
public class DefaultState extends State {
    private static Logger logger = Logger.forTag(DefaultState.class.getName());

    @Override
    public void init() {
        rules.add(com.torsazo.be.call.state.TransitionFactory.createToCallTransition());
        rules.add(RuleFactory.createSmsTaskRule());
        rules.add(new DefaultCauseRule());
    }

    /**
     * Builds fallback action result.
     *
     * @param session Current opened dialog session.
     * @return Built action result.
     */
    private ActionResult buildResult(DialogSession session) {
        ActionResult ar = new ActionResult();
        ar.type = "default";
        ar.status = "success";
        String cause = session.getCurEvent().getExtra(
                "DefaultState#defaultstate_cause_type#String", String.class);
        // With a cause code, the result type becomes that code and the raw payload is passed on as
        // speech_input. Without one, the type stays "default" and the msg extra, if present,
        // becomes the message.
        if (cause != null) {
            logger.debug("Dialogue unspported command! Pass voice action query directly!");
            ar.type = cause;
            try {
                ar.params.put("speech_input", session.getCurEvent().payload);
            } catch (JSONException e) {
                logger.error("Failed to put raw speech input in current context event, cause: "
                        + e.toString());
            }
        } else {
            String msg = session.getCurEvent()
                    .getExtra("DefaultState#defaultstate_cause_msg#String", String.class);
            if (msg != null) {
                ar.msg = msg;
            }
        }
        // The spoken text is the same as msg, so it is empty when a cause was found or no message
        // extra was set.
        ar.tts = ar.msg;
        return ar;
    }

    @Override
    public void enter(DialogSession session) {
        logger.debug("Enter Default State");
        session.setTracker(buildResult(session));
    }
}
