package com.torsazo.streaming;

import android.util.Log;

class CancelNotifyTask implements Runnable {

  final SpeechServiceCallback callback;

  CancelNotifyTask(SpeechServiceCallback speechServiceCallback) {
    callback = speechServiceCallback;
  }

  @Override
  public void run() {
    // An online cancel reaches the client as onCancel, which marks it canceled.
    if (callback.service.recognitionListener != null) {
      callback.service.recognitionListener.onCancel();
    } else {
      Log.d("SpeechService", "onCancel not process.");
    }
  }
}
