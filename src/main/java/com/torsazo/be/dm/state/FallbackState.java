/*
 * A fallback state whose only rule, FallbackCauseRule, always matches and leads back to this
 * state. On entry it builds an ActionResult from the cause and message extras, the same way
 * DefaultState does, and sets it as the session tracker.
 */
package com.torsazo.be.dm.state;

import com.torsazo.be.dialogue.DialogSession;
import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.util.Logger;

import org.json.JSONException;

/**
 * State to generate fallback response for unspported command
 */
public class FallbackState extends State {
    private static Logger logger = Logger.forTag(FallbackState.class.getName());

    @Override
    public void init() {
        rules.add(new FallbackCauseRule());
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
        // A cause code replaces the "default" type and forwards the raw payload as speech_input.
        // Otherwise the msg extra, if present, becomes the message.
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
        // Unlike DefaultState, this method does not copy msg into tts, so tts stays the empty
        // string that ActionResult starts with.
        return ar;
    }

    @Override
    public void enter(DialogSession session) {
        logger.debug("Enter Default State");
        session.setTracker(buildResult(session));
    }
}
