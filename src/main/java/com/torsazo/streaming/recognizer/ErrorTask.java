/*
 * Runnable that carries a session error code to the main-thread handler, where it is logged and
 * passed to the recognizer's listener through onError.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

import com.torsazo.streaming.ErrorCode;

class ErrorTask implements Runnable {

  final SocketCallback owner;
  final ErrorCode error;

  ErrorTask(SocketCallback owner, ErrorCode error) {
    this.owner = owner;
    this.error = error;
  }

  @Override
  public void run() {
    Log.d("AbstractRecognizer", "webSocket onError :" + error);
    owner.recognizer.callback.onError(error);
  }
}
