/*
 * Turns speech-service recognition events into RecognitionListener calls for the app and keeps the
 * SpeechClient flags in step. Recording events carry a type: 1 means online and 2 means offline.
 * Each type sets or clears its own flag. Once the client is canceled, events other than errors and
 * cancel are dropped. An online error that arrives while offline recognition is active is stored
 * in hasError and lastError. onFinalResult reports it later if the offline pass ends with no
 * result.
 */
package com.torsazo.streaming;

import android.util.Log;

class ClientRecognizerListener implements SpeechCallback {

  final SpeechClient owner;

  ClientRecognizerListener(SpeechClient speechClient) {
    owner = speechClient;
  }

  @Override
  public void onStartRecord(int type) {
    switch (type) {
      case 1:
        owner.onlineRecording = true;
        break;
      case 2:
        owner.offlineRecording = true;
        break;
      default:
        break;
    }
    Log.d("SpeechClient", "speechclient onStartRecord "
        + (type == 1 ? "online " : "offline ") + owner.onlineRecording
        + ", " + owner.offlineRecording);
    // Start is reported only when exactly one flag is set. For example, an online start (1) while
    // offline is already recording gives true,true, so nothing is reported.
    if ((!owner.onlineRecording && owner.offlineRecording)
        || (owner.onlineRecording && !owner.offlineRecording)) {
      if (owner.clientListener != null && !owner.canceled) {
        owner.clientListener.onStartRecord();
        Log.d("SpeechClient", "speechclient onStartRecord processed");
      } else {
        Log.w("SpeechClient", "speechclient onStartRecord not process, "
            + "clientListener is null");
      }
    } else {
      Log.w("SpeechClient", "speechclient onStartRecord not process, "
          + "isRecording is : " + owner.onlineRecording
          + ", " + owner.offlineRecording);
    }
  }

  @Override
  public void onVolume(double volume) {
    if (owner.clientListener != null && !owner.canceled) {
      owner.clientListener.onVolumn(volume);
    }
  }

  @Override
  public void onStopRecord(int type) {
    switch (type) {
      case 1:
        owner.onlineRecording = false;
        break;
      case 2:
        owner.offlineRecording = false;
        break;
      default:
        break;
    }
    Log.d("SpeechClient", "speechclient onStopRecord "
        + (type == 1 ? "online " : "offline ") + owner.onlineRecording
        + ", " + owner.offlineRecording);
    // Stop is reported only after both flags are clear. For example, stopping online (1) while
    // offline still records leaves false,true, which is only logged.
    if (!owner.onlineRecording && !owner.offlineRecording) {
      if (owner.clientListener != null && !owner.canceled) {
        owner.clientListener.onStopRecord();
        Log.d("SpeechClient", "speechclient onStopRecord processed");
      } else {
        Log.w("SpeechClient", "speechclient onStopRecord not process, "
            + "clientListener is null");
      }
    } else {
      Log.w("SpeechClient", "speechclient onStopRecord not process, "
          + "isRecording is : " + owner.onlineRecording
          + ", " + owner.offlineRecording);
    }
  }

  @Override
  public void onPartialResult(String result, boolean isFake, String fixedContent) {
    if (owner.clientListener != null && !owner.canceled) {
      owner.clientListener.onPartialResult(result, isFake, fixedContent);
    }
  }

  @Override
  public void onSpeechEnd(String hypo) {
    if (owner.clientListener != null && !owner.canceled) {
      owner.clientListener.onSpeechEnd(hypo);
    }
  }

  @Override
  public void onResult(String result) {
    // An online result ends the online pass, so the online flags are cleared before delivery.
    owner.onlineActive = false;
    owner.onlineRecording = false;
    if (owner.clientListener != null && !owner.canceled) {
      owner.clientListener.onResult(result);
    }
  }

  @Override
  public void onFinalResult(String result) {
    Log.d("SpeechClient", "onVoiceAction:" + result);
    if (owner.clientListener != null && !owner.canceled) {
      owner.clientListener.onVoiceAction(result);
    }
    // A null result means the offline pass produced nothing, so any online error held back by
    // onError is delivered here instead.
    if (result == null && owner.hasError
        && owner.clientListener != null && !owner.canceled) {
      owner.clientListener.onError(owner.lastError);
    }
    if (result != null) {
      owner.onlineActive = false;
      owner.onlineRecording = false;
    }
    // The offline flags and the held error are reset on every final result, null or not.
    owner.offlineActive = false;
    owner.offlineRecording = false;
    owner.hasError = false;
  }

  @Override
  public void onError(ErrorCode error) {
    owner.onlineActive = false;
    owner.onlineRecording = false;
    // While offline recognition is active, the error is held back so the offline pass can still
    // finish with a final result.
    if (owner.offlineActive) {
      owner.hasError = true;
      owner.lastError = error;
    } else {
      if (owner.clientListener != null) {
        owner.clientListener.onError(error);
      }
    }
  }

  @Override
  public void onCancel() {
    owner.onlineActive = false;
    owner.onlineRecording = false;
    // canceled blocks later forwarding until a SpeechClient start method clears it; this onCancel
    // is still passed on.
    owner.canceled = true;
    if (owner.clientListener != null) {
      owner.clientListener.onCancel();
    }
  }
}
