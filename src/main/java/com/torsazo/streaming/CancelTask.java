package com.torsazo.streaming;

import android.util.Log;

class CancelTask implements Runnable {
  final SpeechService service;

  CancelTask(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void run() {
    // The client marks itself canceled and passes onCancel on.
    if (service.recognitionListener != null) {
      service.recognitionListener.onCancel();
    } else {
      Log.d("SpeechService", "onCancel not process.");
    }
  }

}
