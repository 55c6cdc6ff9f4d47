/*
 * Delivers the dialogue manager's output for a recognized offline action as the final result, then
 * detaches the listener and drops any stored online text so it cannot be delivered later.
 */
package com.torsazo.streaming;

import org.json.JSONObject;

class OfflineResultDeliverTask implements Runnable {

  final RecognizerCallback parent;
  final JSONObject result;


  OfflineResultDeliverTask(RecognizerCallback recognizerCallback, JSONObject dialogOutput) {
    parent = recognizerCallback;
    result = dialogOutput;
  }

  @Override
  public void run() {
    if (parent.service.recognitionListener != null) {
      parent.service.recognitionListener.onFinalResult(result.toString());
      parent.service.recognitionListener = null;
      parent.service.lastText = null;
    }
  }
}
