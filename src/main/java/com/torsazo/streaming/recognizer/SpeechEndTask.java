/*
 * Runnable that delivers the speech_end transcript to the listener's onSpeechEnd on the main
 * thread.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

class SpeechEndTask implements Runnable {

  final SocketCallback owner;
  final String text;

  SpeechEndTask(SocketCallback owner, String text) {
    this.owner = owner;
    this.text = text;
  }

  @Override
  public void run() {
    Log.d("AbstractRecognizer", "webSocket onSpeechEnd :" + text);
    owner.recognizer.callback.onSpeechEnd(text);
  }
}
