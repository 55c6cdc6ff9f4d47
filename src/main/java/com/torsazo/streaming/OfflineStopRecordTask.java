package com.torsazo.streaming;

import android.util.Log;

/** Callback when offline silence detected. */
class OfflineStopRecordTask implements Runnable {
  final RecognizerCallback parent;

  OfflineStopRecordTask(RecognizerCallback recognizerCallback) {
    parent = recognizerCallback;
  }

  /**
   * Type 2 tells the client that offline recording stopped, which clears only its offline
   * recording flag.
   */
  @Override
  public void run() {
    if (parent.service.recognitionListener != null) {
      parent.service.recognitionListener.onStopRecord(2);
      Log.d("SpeechService", "offline onStopRecord");
    } else {
      Log.w("SpeechService",
          "offline onStopRecord is not process . because speechServiceListener is null");
    }
  }
}
