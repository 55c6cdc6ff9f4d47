/*
 * Starts clip playback once asynchronous preparation ends, attaching the silent completion
 * listener first so the clip's end runs that listener.
 */
package com.torsazo.car.core.tts;

import android.media.MediaPlayer;

class TtsPreparedListener implements MediaPlayer.OnPreparedListener {

    final TtsManager ttsManager;

    TtsPreparedListener(TtsManager ttsManager) {
        this.ttsManager = ttsManager;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        player.setOnCompletionListener(ttsManager.silentCompletionListener);
        player.start();
    }
}
