package com.torsazo.car.core.tts;

class SilentSpeechCompleteTask implements Runnable {
    final SilentCompletionListener listener;

    SilentSpeechCompleteTask(SilentCompletionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // if the speech listener has been nulled, it won't be called.
        if (listener.ttsManager.speechListener != null && listener.ttsManager.awaitingCompletion) {
            // Cleared before the call so the listener runs at most once per utterance.
            listener.ttsManager.awaitingCompletion = false;
            listener.ttsManager.speechListener.onTTsSpeechComplete();
        }
    }
}
