package com.torsazo.be.dm.state;

import com.torsazo.be.dm.util.Logger;

/**
 * A short-lived state which represents an instantaneous automatic
 * transition to the next state, without waiting for input.
 */
public abstract class TransientState extends State {
    Logger logger = Logger.forTag(TransientState.class.getName());

    /**
     * Makes State.run transition again immediately instead of stopping at this state.
     */
    @Override
    public boolean isTransient() {
        return true;
    }
}
