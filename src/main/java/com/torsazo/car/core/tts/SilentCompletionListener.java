/*
 * Completion handler for clip playback: clears the manager's busy flag and, only when a speech
 * listener is set, posts one task at 1 ms and the completion check at 651 ms on the main looper.
 * With a null listener only the busy flag changes.
 */
package com.torsazo.car.core.tts;

import android.media.MediaPlayer;

class SilentCompletionListener implements MediaPlayer.OnCompletionListener {

    final TtsManager ttsManager;

    SilentCompletionListener(TtsManager ttsManager) {
        this.ttsManager = ttsManager;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        ttsManager.isBusy = false;
        if (ttsManager.speechListener != null) {
            ttsManager.handler.postDelayed(new SilentBeepTask(this), 1);
            ttsManager.handler.postDelayed(new SilentSpeechCompleteTask(this),
                    651);
        }
    }
}
