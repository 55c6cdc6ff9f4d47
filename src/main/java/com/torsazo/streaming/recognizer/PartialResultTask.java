/*
 * Runnable that hands one partial recognition result, with its fake flag and fixed content, from
 * the session callback to the listener on the main thread. Blank partial texts never reach it
 * because SpeechSession drops them.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

class PartialResultTask implements Runnable {

  final SocketCallback owner;
  final String text;
  final boolean fake;
  final String fixedText;

  PartialResultTask(SocketCallback owner, String text, boolean isFake, String fixedText) {
    this.owner = owner;
    this.text = text;
    this.fake = isFake;
    this.fixedText = fixedText;
  }

  @Override
  public void run() {
    Log.d("AbstractRecognizer", "webSocket onPartialResult :" + text + " ,isFake:" + fake);
    owner.recognizer.callback.onPartialResult(text, fake, fixedText);
  }
}
