/*
 * Routes recognized speech. A JSON action opens ConfirmActivity or DialActivity, chosen by its
 * "type" field. Free text is first offered to the current page's VoiceListener. init loads the
 * keyword array and initializes MapNavigator with the same context. release cancels queued
 * messages and clears both the context and the keywords, so the next init loads everything again.
 * The handled flag stays true once set, until setHandled(false) clears it.
 */
package com.torsazo.car.core.action;

import android.content.Context;
import android.content.Intent;

import com.torsazo.car.R;
import com.torsazo.car.ui.activity.ConfirmActivity;
import com.torsazo.car.ui.activity.DialActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceActionManager {

    private static VoiceActionManager instance;

    private ArrayList<String> keywords = null;

    private Context context;
    private boolean handled = false;

    private VoiceActionManager() {
    }

    public static VoiceActionManager getInstance() {
        if (null == instance) {
            instance = new VoiceActionManager();
        }

        return instance;
    }

    public void init(Context context) {
        // A null keyword list doubles as the not-initialized marker, so repeated init calls do
        // nothing until release.
        if (null == keywords) {
            keywords = new ArrayList<String>();

            String[] words = context.getResources().getStringArray(R.array.voice_keywords);

            for (int index = 0; index < words.length; index++) {
                keywords.add(words[index]);
            }

            MapNavigator.getInstance().init(context);

            this.context = context;
        }
    }

    public void release() {
        MapNavigator.getInstance().cancelPending();
        this.context = null;
        keywords = null;
    }

    /**
     * Returns true only when an activity was started. It returns false for null input, invalid
     * JSON, a missing "type", an unknown type, or no context (before init or after release). For
     * example, {"type":"sms_one"} opens DialActivity with the whole JSON string as "param_data".
     */
    public boolean handleJsonAction(String jsonAction) {
        if (null != jsonAction) {
            String type;
            try {
                JSONObject jsonObject = new JSONObject(jsonAction);
                type = jsonObject.getString("type");

                if ("call_one".equals(type) || "sms_writing".equals(type)) {
                    if (null != context) {
                        Intent intent = new Intent(context, ConfirmActivity.class);
                        intent.putExtra("param_data", jsonAction);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                }
                else if ("call_multi".equals(type)
                        || "sms_multi".equals(type)
                        || "sms_one".equals(type)
                        || "call_none".equals(type)
                        || "sms_none".equals(type)) {
                    
                    if (null != context) {
                        Intent intent = new Intent(context, DialActivity.class);
                        intent.putExtra("param_data", jsonAction);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public boolean handleVoiceInput(String text, VoiceListener voiceListener) {
        // While handled is already true, the listener is not asked again and the call returns
        // true.
        if (!handled) {
            if (null != voiceListener && voiceListener.onPageVoiceAction(text)) {
                handled = true;
            }
        }

        if (!handled) {
            handled = tryLocalMatch(text);
        }

        return handled;
    }

    private boolean tryLocalMatch(String text) {

        return false;
    }

    /**
     * Callers reset the flag with false before the next utterance can be handled.
     */
    public void setHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isHandled() {
        return handled;
    }

    public ArrayList<String> getKeywords() {
        return keywords;
    }

}
