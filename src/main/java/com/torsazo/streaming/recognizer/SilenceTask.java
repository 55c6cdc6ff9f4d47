/*
 * Runnable that forwards a server silence event to the listener's onSilence on the main thread.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

class SilenceTask implements Runnable {

  final SocketCallback owner;

  SilenceTask(SocketCallback owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    Log.d("AbstractRecognizer", "webSocket onSilence");
    owner.recognizer.callback.onSilence();
  }
}
