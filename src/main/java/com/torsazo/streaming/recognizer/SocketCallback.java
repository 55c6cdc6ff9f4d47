/*
 * Single SessionListener owned by a recognizer; it turns session events, which arrive on session
 * threads, into tasks posted on the recognizer's main-looper handler, so the RecognizerListener is
 * called on the main thread. The start and stop of sending are only logged.
 */
package com.torsazo.streaming.recognizer;

import android.util.Log;

import com.torsazo.streaming.ErrorCode;

class SocketCallback implements SessionListener {

  final AbstractRecognizer recognizer;

  SocketCallback(AbstractRecognizer recognizer) {
    this.recognizer = recognizer;
  }

  @Override
  public void onStartSendData() {
    Log.d("AbstractRecognizer", "webSocket onStartSendData");
  }

  @Override
  public void onStopSendData() {
    Log.d("AbstractRecognizer", "webSocket onStopSendData");
  }

  @Override
  public void onSilence() {
    Log.d("AbstractRecognizer", "webSocket onSilence");
    recognizer.handler.post(new SilenceTask(this));
  }

  @Override
  public void onSpeechEnd(String hypo) {
    Log.d("AbstractRecognizer", "onSpeechEnd: " + hypo);
    recognizer.handler.post(new SpeechEndTask(this, hypo));
  }

  @Override
  public void onResult(String jsonresult) {
    recognizer.handler.post(new ResultTask(this, jsonresult));
  }

  @Override
  public void onError(ErrorCode code) {
    // Logs the full stack of the reporting thread, so the log shows which path raised the error.
    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    for (int i = 0; i < trace.length; i++) {
      Log.w("AbstractRecognizer", "websocket onError : " + trace[i]);
    }
    recognizer.handler.post(new ErrorTask(this, code));
  }

  /**
   * Partial results get no extra log line here; PartialResultTask logs them when it runs.
   */
  @Override
  public void onPartialResult(String text, boolean isFake, String fixedText) {
    recognizer.handler.post(new PartialResultTask(this, text, isFake, fixedText));
  }
}
