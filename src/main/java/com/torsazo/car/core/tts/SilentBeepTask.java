/*
 * Same action as BeepTask, one beep from the SoundPlayer singleton per run, but it is built with a
 * SilentCompletionListener instead of a TtsCompletionListener.
 */
package com.torsazo.car.core.tts;

import com.torsazo.car.core.setting.SoundPlayer;

/**
 * Plays the beep that is posted 1 ms after asset playback ends.
 */
class SilentBeepTask implements Runnable {
    final SilentCompletionListener listener;

    SilentBeepTask(SilentCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SoundPlayer.getInstance().playBeep();
    }
}
