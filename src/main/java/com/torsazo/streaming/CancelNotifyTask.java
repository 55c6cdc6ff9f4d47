package com.torsazo.streaming;

import android.util.Log;

class CancelNotifyTask implements Runnable {

  final SpeechServiceCallback callback;

  CancelNotifyTask(SpeechServiceCallback speechServiceCallback) {
    callback = speechServiceCallback;
  }

  @Override
  public void run() {
    // An online cancel surfaces as onStartSendData, which the client reports as onCancel.
    if (callback.service.recognitionListener != null) {
      callback.service.recognitionListener.onStartSendData();
    } else {
      Log.d("SpeechService", "onCancel not process.");
    }
  }
}
