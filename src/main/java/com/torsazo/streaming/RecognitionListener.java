package com.torsazo.streaming;

public interface RecognitionListener {

  /**
   * Receives dialogue output JSON, or null when no command was recognized.
   */
  void onVoiceAction(String result);

  void onResult(String jsonResult);

  void onReady();

  void onStartRecord();

  void onStopRecord();

  /**
   * An online error may arrive only after the offline final result.
   */
  void onError(ErrorCode error);

  /**
   * Reports the current input volume.
   */
  void onVolumn(double volumn);

  /**
   * Called after the client marks itself canceled.
   */
  void onCancel();

  /**
   * The intermediate results returned from the recognition instance.
   *
   * @param result The intermediate ASR result.
   */
  void onPartialResult(String result, boolean isFake, String fixedContent);

  /**
   * Called when the speech of an utterance ends.
   *
   * @param hypo The recognized text of this utterance.
   */
  void onSpeechEnd(String hypo);
}
