package com.torsazo.streaming;

import android.util.Log;

class AudioStopRecordTask implements Runnable {
  final SpeechService service;

  AudioStopRecordTask(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void run() {
    Log.d("SpeechService", "audio onStopRecord");
    // An audio stop is reported as type 2 and clears only the offline recording flag.
    if (service.recognitionListener != null) {
      service.recognitionListener.onStopRecord(2);
      Log.d("SpeechService", "offline onStopRecord");
    } else {
      Log.w("SpeechService", "offline onStopRecord is not process because speechServiceListener is null");
    }
  }
}
