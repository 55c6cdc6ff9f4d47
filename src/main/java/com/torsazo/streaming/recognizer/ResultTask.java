/*
 * Runnable that delivers the decoded result JSON text of a finished session to the listener's
 * onResult on the main thread.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

class ResultTask implements Runnable {

  final SocketCallback owner;
  final String text;

  ResultTask(SocketCallback owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    Log.d("AbstractRecognizer", "webSocket onResult jsonresult");
    owner.recognizer.callback.onResult(text);
  }
}
