package com.torsazo.streaming;

import android.util.Log;

class CancelTask implements Runnable {
  final SpeechService service;

  CancelTask(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void run() {
    // onStartSendData is handled by the client as a cancel.
    if (service.recognitionListener != null) {
      service.recognitionListener.onStartSendData();
    } else {
      Log.d("SpeechService", "onCancel not process.");
    }
  }

}
