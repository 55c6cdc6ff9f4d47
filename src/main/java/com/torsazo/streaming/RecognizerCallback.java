/*
 * Handles silence detected by the offline recognizer. It first stops offline recognition and posts
 * the type 2 stop, and marks the service idle. It then turns the fixed text into an action code
 * and argument and passes them through the dialogue manager. Usable output is delivered as the
 * final result and online speech is canceled. Otherwise OfflineFinishTask falls back to any stored
 * online result.
 */
package com.torsazo.streaming;

import android.util.Log;

import com.torsazo.be.a.converter.DialogueManager;
import com.torsazo.be.speech.recognizer.RecognizerListener;
import com.torsazo.be.speech.recognizer.RecognizerResult;
import com.torsazo.be.speech.recognizer.jni.ACTION_CODE;

import org.json.JSONException;
import org.json.JSONObject;

class RecognizerCallback implements RecognizerListener {

  final SpeechService service;

  RecognizerCallback(SpeechService speechService) {
    service = speechService;
  }

  /**
   * Finds the first word that maps to a non-GARBAGE code and has a following word, which becomes
   * the data. For example, words A B C, with A unmapped and B mapped, give B's code and data C. No
   * match, or a match only on the last word, gives GARBAGE with empty data.
   */
  private String buildResultJson(RecognizerResult result) {
    String fixed = result.getFixedText().trim();
    String[] words = fixed.split(" ");
    ACTION_CODE code = ACTION_CODE.GARBAGE;
    String data = "";
    for (int i = 0; i < words.length; i++) {
      ACTION_CODE wordCode = SpeechService.actionCodeMap.get(words[i]);
      if (wordCode != null) {
        code = wordCode;
        if (code != ACTION_CODE.GARBAGE && i + 1 < words.length) {
          data = words[i + 1];
          break;
        }
      }
    }
    if (data.isEmpty()) {
      code = ACTION_CODE.GARBAGE;
    }
    JSONObject json = new JSONObject();
    try {
      json.put("code", code);
      json.put("data", data);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return json.toString();
  }

  @Override
  public void onSilenceDetected(RecognizerResult result) {
    String text = buildResultJson(result);
    Log.d(
        "SpeechService",
        "-----------offline onSilenceDetected = " + text
            + " empty:" + result.getPartialText().isEmpty());
    service.stopQueue(service.offlineQueue);
    service.offlineRecognizer = null;
    service.idle = true;
    service.mainHandler.post(new OfflineStopRecordTask(this));
    try {
      if (result != null) {
        JSONObject object = new JSONObject(buildResultJson(result));
        JSONObject dialogOutput =
            DialogueManager.getInstance().process(object, "FAKE_UID_TODO");
        String type = null;
        try {
          type = dialogOutput.getString("type");
        } catch (Exception e) {
          Log.e("SpeechService", "failed to get dialogue output type! Something wrong");
        }
        // A missing type, GARBAGE or UNKNOWN_CODE all count as no action.
        if (type == null || "GARBAGE".equals(type) || "UNKNOWN_CODE".equals(type)) {
          service.mainHandler.post(new OfflineFinishTask(this));
        } else {
          service.mainHandler.post(new OfflineResultDeliverTask(this, dialogOutput));
          service.cancelSpeech();
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPartialResult(RecognizerResult result) {
  }
}
