/*
 * Delivers an online recognition error to the service's recognition listener on the main handler
 * thread, after SpeechServiceCallback has stopped the online queue. With no listener, the error is
 * only logged.
 */
package com.torsazo.streaming;

import android.util.Log;

class ErrorNotifyTask implements Runnable {

  final SpeechServiceCallback callback;
  final ErrorCode error;


  ErrorNotifyTask(SpeechServiceCallback speechServiceCallback, ErrorCode errorCode) {
    callback = speechServiceCallback;
    error = errorCode;
  }

  @Override
  public void run() {
    if (callback.service.recognitionListener != null) {
      callback.service.recognitionListener.onError(error);

    } else {
      Log.d("SpeechService", "onError 4 not process.");
    }
  }
}
