package com.torsazo.streaming;

import android.util.Log;

/** Callback when recording for online recognition starts. */
class OnlineStartRecordTask implements Runnable {
  final SpeechService service;

  OnlineStartRecordTask(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void run() {
    // Type 1 marks online recording started. onStartRecord is reported only if offline is not
    // also recording.
    if (service.recognitionListener != null) {
      service.recognitionListener.onStartRecord(1);
      Log.d("SpeechService", "online onStartRecord");
    } else {
      Log.w("SpeechService",
          "online onStartRecord is not process . because speechServiceListener is null");
    }
  }
}
