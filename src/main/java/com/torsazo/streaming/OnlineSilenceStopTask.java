/*
 * Runs on the main handler after online silence and reports a type 1 stop so the client clears its
 * online recording flag. The client reports onStopRecord only once offline recording has also
 * stopped.
 */
package com.torsazo.streaming;

import android.util.Log;

/** Callback when online silence detected. */
class OnlineSilenceStopTask implements Runnable {
  final SpeechServiceCallback callback;

  OnlineSilenceStopTask(SpeechServiceCallback speechServiceCallback) {
    callback = speechServiceCallback;
  }

  @Override
  public void run() {
    if (callback.service.recognitionListener != null) {
      callback.service.recognitionListener
          .onStopRecord(1);
      Log.d("SpeechService", "online onsilence call onStopRecord");
    } else {
      Log.w("SpeechService",
          "online onStopRecord is not process because speechServiceListener is null");
    }
  }
}
