/*
 * Handles an audio error on the service's main handler. It stops hotword detection, offline
 * recognition and speech, drops the audio task, and then passes the error code to the recognition
 * listener if one is set.
 */
package com.torsazo.streaming;

import android.util.Log;

class AudioErrorTask implements Runnable {

  final AudioErrorCallback parent;
  final ErrorCode code;

  AudioErrorTask(AudioErrorCallback callback, ErrorCode error) {
    parent = callback;
    code = error;
  }

  @Override
  public void run() {
    Log.d("SpeechService", "audio onError");
    parent.service.stopHotword();
    parent.service.stopOfflineRecognizer();
    parent.service.cancelSpeech();
    parent.service.audioTask = null;
    if (parent.service.recognitionListener != null) {
      parent.service.recognitionListener.onError(code);
    } else {
      Log.d("SpeechService", "onError 3 not process");
    }
  }
}
