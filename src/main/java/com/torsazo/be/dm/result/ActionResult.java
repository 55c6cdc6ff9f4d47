package com.torsazo.be.dm.result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encode the action result.
 */
public class ActionResult {
    public String task = null;
    public String type = null;
    public JSONObject params = new JSONObject();
    public JSONObject errorMsg = new JSONObject();
    public String status = "";
    public String tts = "";
    public String title = "";
    public String msg = "";

    public void beforeBuild() {
        // Hooks that subclass can do some extra things before build JSON.
    }

    /**
     * Copies tts, msg and title into params before beforeBuild runs, so a subclass hook sees them
     * and can overwrite them. Each call mutates params and status in place.
     */
    public JSONObject toJson() throws JSONException {
        params.put("tts", tts);
        params.put("msg", msg);
        params.put("title", title);
        beforeBuild();
        JSONObject result = new JSONObject();
        result.put("task", task);
        result.put("type", type);
        // Only an empty status becomes "success". The field itself is changed, so later calls keep
        // "success".
        if ("".equals(status)) {
            status = "success";
        }
        result.put("status", status);
        result.put("error_msg", errorMsg);
        result.put("params", params);

        return result;
    }

    /**
     *  Utility function for sentence joining, return
     *  trimmed sentence with comma in between.
     *
     * @param head first sentence
     * @param tail second sentence
     * @return joined sentence of trimmed head and tail with comma in
     * between
     */
    public static String joinSentences(String head, String tail) {
        // Appends a full-width comma unless head is empty or already ends with one.
        String trimVoice = head == null ? "" : head;
        trimVoice = trimVoice.trim();
        if (!trimVoice.isEmpty() && !trimVoice.endsWith("，")) {
            trimVoice += "，";
        }
        // tail must not be null, unlike head. For example, " a " and " b " give "a，b".
        tail = tail.trim();
        return trimVoice + tail;
    }
}
