package com.torsazo.car.core.action;

/**
 * Implemented by pages that want voice text before the global handling runs.
 */
public interface VoiceListener {

    /**
     * on page voice input text
     * 
     * @param text the recognized text
     * @return if page do something, then returns true
     */
    public boolean onPageVoiceAction(String text);

    /**
     * the target type
     */
    public int getRecognizeType();
}
