/*
 * Reports an online recording stop to the service's recognition listener on the main handler.
 * Without a listener, only a warning is logged.
 */
package com.torsazo.streaming;

import android.util.Log;

class OnlineStopRecordTask implements Runnable {
  final SpeechService service;

  OnlineStopRecordTask(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void run() {
    // Type 1 clears online recording. onStopRecord waits until offline has stopped too.
    if (service.recognitionListener != null) {
      service.recognitionListener
          .onStopRecord(1);
      Log.d("SpeechService", "online onStopRecord");
    } else {
      Log.w("SpeechService",
          "online onStopRecord is not process because speechServiceListener is null");
    }
  }
}
