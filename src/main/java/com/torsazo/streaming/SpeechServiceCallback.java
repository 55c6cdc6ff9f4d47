/*
 * Receives online recognizer events inside the service and relays them to the service's
 * recognition listener. Terminal events stop the online audio queue first. Silence, errors and
 * cancel are posted to the main handler as tasks. Speech end, partial results and results are
 * passed on directly.
 */
package com.torsazo.streaming;

import android.util.Log;

import com.torsazo.streaming.recognizer.RecognizerListener;

class SpeechServiceCallback implements RecognizerListener {

  final SpeechService service;

  SpeechServiceCallback(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void onSpeechEnd(String hypo) {
    Log.d("SpeechService", "onSpeechEnd :" + hypo);
    if (service.offlineRecognizer != null) {
      Log.w(
          "SpeechService",
          "---------------------已经获取到web结果 取消离线识别onSpeechEnd");
    }
    // Online speech end also ends offline recognition.
    service.stopQueue(service.onlineQueue);
    service.stopOfflineRecognizer();
    if (service.recognitionListener != null) {
      service.recognitionListener.onSpeechEnd(hypo);
    }
  }

  @Override
  public void onSilence() {
    Log.d("SpeechService", "online : onSilence");
    Log.d("SpeechService", "onSilence :");
    if (service.offlineRecognizer != null) {
      Log.w(
          "SpeechService",
          "---------------------已经获取到web结果 取消离线识别onResult");
    }
    service.stopQueue(service.onlineQueue);
    service.stopOfflineRecognizer();
    // The stop is reported on the main thread as type 1.
    service.mainHandler.post(new OnlineSilenceStopTask(this));
  }

  @Override
  public void onResult(String result) {
    Log.d("SpeechService", "onResult : " + result.toString());
    if (service.offlineRecognizer != null) {
      Log.w(
          "SpeechService",
          "---------------------已经获取到web结果 取消离线识别onResult");
    }
    service.stopQueue(service.onlineQueue);
    service.stopOfflineRecognizer();
    // If idle is false, meaning offline has not finished, the result is stored for
    // OfflineFinishTask to deliver unless an offline action wins. Otherwise it is delivered now
    // and the listener is detached, so no later result reaches it.
    if (!service.idle) {
      service.lastText = result;
    } else {
      if (service.recognitionListener != null) {
        service.recognitionListener.onResult(result);
        service.recognitionListener = null;
      }
    }
  }

  @Override
  public void onError(ErrorCode error) {
    Log.d("SpeechService", "onError : " + error);
    // Unlike the other terminal events, an error leaves offline recognition running, so the client
    // can hold the error until the offline pass ends.
    service.stopQueue(service.onlineQueue);
    service.mainHandler.post(new ErrorNotifyTask(this, error));
  }

  @Override
  public void onCancel() {
    Log.d("SpeechService", "speechService : onCancel");
    if (service.offlineRecognizer != null) {
      Log.w(
          "SpeechService",
          "---------------------已经获取到web结果 取消离线识别onCancel");
    }
    service.stopQueue(service.onlineQueue);
    service.stopOfflineRecognizer();
    // Reported to the client as onCancel on the main thread.
    service.mainHandler.post(new CancelNotifyTask(this));
  }

  @Override
  public void onPartialResult(String result, boolean isFake, String fixedContent) {
    Log.d("SpeechService", "result:" + result);
    if (service.recognitionListener != null) {
      service.recognitionListener.onPartialResult(result, isFake, fixedContent);
    }
  }

}
