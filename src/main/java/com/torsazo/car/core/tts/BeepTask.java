/*
 * A Runnable whose run() plays one beep through the SoundPlayer singleton; every run plays one
 * more beep.
 */
package com.torsazo.car.core.tts;

import com.torsazo.car.core.setting.SoundPlayer;

/**
 * Plays the beep that is posted 1 ms after synthesized speech ends.
 */
class BeepTask implements Runnable {
    final TtsCompletionListener listener;

    BeepTask(TtsCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        SoundPlayer.getInstance().playBeep();
    }
}
