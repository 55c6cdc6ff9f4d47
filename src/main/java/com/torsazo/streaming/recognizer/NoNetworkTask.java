/*
 * Runnable posted by startSpeech when no connected network exists; on the main thread it reports
 * ErrorCode.NO_NETWORK to the listener, and no session is created.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

import com.torsazo.streaming.ErrorCode;

class NoNetworkTask implements Runnable {

  final AbstractRecognizer recognizer;

  NoNetworkTask(AbstractRecognizer recognizer) {
    this.recognizer = recognizer;
  }

  @Override
  public void run() {
    Log.d("AbstractRecognizer", "startSpeech , neterror");
    recognizer.callback.onError(ErrorCode.NO_NETWORK);
  }
}
