/*
 * Runnable posted to the main-thread handler after a session is cancelled; it delivers onCancel to
 * the recognizer's listener.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

class CancelTask implements Runnable {

  final AbstractRecognizer recognizer;

  CancelTask(AbstractRecognizer recognizer) {
    this.recognizer = recognizer;
  }

  @Override
  public void run() {
    Log.d("AbstractRecognizer", "cancelSpeech");
    recognizer.callback.onCancel();
  }
}
