/*
 * Posted to the main handler to report to the service's recognition listener that offline
 * recording has begun. Without a listener, it only logs a warning.
 */
package com.torsazo.streaming;

import android.util.Log;

class OfflineStartRecordTask implements Runnable {
  final SpeechService service;

  OfflineStartRecordTask(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void run() {
    // Type 2 marks offline recording started; the offline stop tasks clear it.
    if (service.recognitionListener != null) {
      service.recognitionListener.onStartRecord(2);
      Log.d("SpeechService", "offline onStartRecord");
    } else {
      Log.w("SpeechService",
          "offline onStartRecord is not process . because speechServiceListener is null");
    }
  }
}
