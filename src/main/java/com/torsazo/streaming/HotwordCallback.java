package com.torsazo.streaming;

/**
 * Hotword callback , notify user when hotword is detected.
 */
public interface HotwordCallback {
    /**
     * On hotword detected.
     */
    void onHotword();
}
