package com.torsazo.be.dialogue;

import com.torsazo.be.dm.result.ActionResult;
import com.torsazo.be.dm.util.Logger;

/**
 * Class DialogSession represents an ongoing session between a user and
 * the system. 
 */
public class DialogSession {
    public Event curEvent;
    public Event prevEvent;

    private ActionResult tracker;
    private static Logger log = Logger.forTag(DialogSession.class.getName());

    /**
     * Both events start empty but non-null, so the getters never return null unless a caller
     * reassigns the public fields.
     */
    public DialogSession() {
        curEvent = new Event();
        prevEvent = new Event();
    }

    /**
     * Returns the current event of this session.
     *
     * @return the current event of this session.
     */
    public Event getCurEvent() {
        return curEvent;
    }

    /**
     * Returns the previous event of this session.
     *
     * @return the previous event of this session.
     */
    public Event getPrevEvent() {
        return prevEvent;
    }

    /** 
     * Archives current event to prevEvent.
     */
    public void archiveEvent() {
        log.debug("Archive curEvent to prevEvent");
        // This copies the reference, so both fields point to the same event until curEvent is
        // replaced.
        prevEvent = curEvent;
    }

    /** 
     * Returns the action result of this session.
     *
     * @return the action result of this session.
     */
    public ActionResult getTracker() {
        // Created on first access, so this never returns null, even after setTracker(null).
        if (tracker == null) this.tracker = new ActionResult();
        return tracker;
    }

    /**
     * Sets the action result of this session.
     *
     * @param tracker the action result of this session.
     */
    public void setTracker(ActionResult tracker) {
        this.tracker = tracker;
    }
}
