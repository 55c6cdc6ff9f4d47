/*
 * Finishes an offline pass that found no usable action. A stored online result, if any, is
 * delivered through onResult and the listener is detached; otherwise onFinalResult(null) reports
 * an empty offline result.
 */
package com.torsazo.streaming;

class OfflineFinishTask implements Runnable {
  final RecognizerCallback parent;

  OfflineFinishTask(RecognizerCallback recognizerCallback) {
    parent = recognizerCallback;
  }

  @Override
  public void run() {
    if (parent.service.recognitionListener != null) {
      if (parent.service.lastText != null) {

        parent.service.recognitionListener.onResult(parent.service.lastText);
        parent.service.recognitionListener = null;

      } else {
        parent.service.recognitionListener.onFinalResult(null);
      }
    }
  }
}
