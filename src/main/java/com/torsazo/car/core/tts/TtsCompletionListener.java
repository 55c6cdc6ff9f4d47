/*
 * Completion handler for synthesized speech: clears the manager's busy flag, then, when a speech
 * listener is set, posts a task at 1 ms and the completion check at 651 ms to the main looper.
 */
package com.torsazo.car.core.tts;

import android.media.MediaPlayer;
import android.util.Log;

class TtsCompletionListener implements MediaPlayer.OnCompletionListener {

    final TtsManager ttsManager;

    TtsCompletionListener(TtsManager ttsManager) {
        this.ttsManager = ttsManager;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        ttsManager.isBusy = false;
        if (ttsManager.speechListener != null) {
            ttsManager.handler.postDelayed(new BeepTask(this), 1);
            ttsManager.handler.postDelayed(new SpeechCompleteTask(this),
                    651);
            Log.d(TtsManager.LOG_TAG, "tts onCompleted");
        } else {
            Log.d(TtsManager.LOG_TAG, "Tts play failed.");
        }
    }
}
