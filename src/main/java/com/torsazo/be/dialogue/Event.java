package com.torsazo.be.dialogue;

import com.torsazo.be.dm.util.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Class Event represents an event that happended in dialogue system.
 */
public class Event {
    public String name = null;
    public JSONObject json = null;
    public JSONObject payload = null;
    /**
     * Keys are free-form strings; the helpers encode owner, field and type in them, such as
     * IRetryState#retry_count#Integer.
     */
    private Map<String, Object> extraInfo = new HashMap<String, Object>();
    private Logger log = Logger.forTag(Event.class.getName());

    /**
     * Store additional information with key.
     *
     * @param key      key.
     * @param object   object stored with key.
     */
    public void putExtra(String key, Object object) {
        this.extraInfo.put(key, object);
    }

    /**
     * Get additional information with key and class type.
     *
     * @param key       key.
     * @param classType object class type.
     * @param <T>       type of the stored object.
     * @return object   additional information stored with key.
     */
    public <T> T getExtra(String key, Class<T> classType) {
        // Returns null when the key is absent, the stored value is null or the type differs; a
        // failed cast is logged, not thrown.
        T object = null;
        if (this.extraInfo.containsKey(key)) {
            Object value = this.extraInfo.get(key);
            try {
                object = classType.cast(value);
            } catch (ClassCastException ex) {
                log.error("Cannot cast extraInfo object to type: " + classType + "  key: " + key);
            }
        }
        return object;
    }

    @Override
    public String toString() {
        // An event without JSON prints a placeholder, even if it has a name.
        return json == null ? "<EMPTY EVENT>" : json.toString();
    }

    /**
     * Returns event's name.
     *
     * @return event's name.
     */
    public String getName() {
        return name;
    }
}
