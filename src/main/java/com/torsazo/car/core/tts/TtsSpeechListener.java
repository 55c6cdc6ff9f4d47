/*
 * Single callback, run on the main looper after speech completes.
 */
package com.torsazo.car.core.tts;

public interface TtsSpeechListener {
    void onTTsSpeechComplete();
}
