package com.torsazo.be.dm.state;

import com.torsazo.be.dialogue.helpers.RetryRules;
import com.torsazo.be.dialogue.helpers.RetryState;
import com.torsazo.be.dialogue.helpers.SelectionRules;
import com.torsazo.be.dialogue.helpers.SelectionState;
import com.torsazo.be.dialogue.helpers.YesNoRules;
import com.torsazo.be.dialogue.helpers.YesNoState;
import com.torsazo.be.dm.util.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * State factory to keep only one instance for each State subclass.
 */
public class StateFactory {
    private static Logger logger = Logger.forTag(StateFactory.class.getName());
    protected static Map<String, State> instances = new ConcurrentHashMap<String, State>();

    /**
     * Helper to get existing State subclass instance or create a
     * brand new one.
     *
     * @param key required State subclass.
     * @return instantiated state.
     */
    protected static <T extends State> T getOrCreate(Class<T> key) {
        logger.debug("Get state: " + key);
        State state = null;
        if (instances.containsKey(key.getName())) {
            state = instances.get(key.getName());
        } else {
            try {
                // Requires an accessible no-argument constructor.
                state = key.newInstance();
                // The instance is cached before init runs. Rules created in init that call get for
                // the same class, such as DefaultCauseRule, receive this instance instead of
                // recursing.
                instances.put(key.getName(), state);
                registerHooks(state);
            } catch (Exception e) {
                logger.error("Initialize error: " + key.getName() + " cause: " + e);
            }
	}
        return (T) state;
    }

    /**
     * Initializes the state and registers the rules of the
     * state kinds it implements.
     *
     * @param state State to register.
     */
    private static void registerHooks(State state) {
        state.init();
        if (state instanceof YesNoState) {
            YesNoRules.addRules((YesNoState) state);
        }
        if (state instanceof SelectionState) {
            SelectionRules.addRules((SelectionState) state);
        }
        if (state instanceof RetryState) {
            RetryRules.addRules((RetryState) state);
        }
    }

    public static <T extends State> T get(Class<T> key) {
        return getOrCreate(key);
    }
}
