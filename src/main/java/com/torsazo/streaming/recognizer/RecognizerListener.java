/*
 * Events a client receives from a recognizer; every method is invoked on the main thread because
 * SocketCallback and AbstractRecognizer post each one through a main-looper handler.
 */
package com.torsazo.streaming.recognizer;

import com.torsazo.streaming.ErrorCode;

public interface RecognizerListener {

  public void onSilence();

  /**
   * <pre>
   * 错误信息
   *
   */
  public void onError(ErrorCode code);

  /**
   * <pre>
   * 说话结束，ASR的识别结果
   *
   *
   */
  public void onSpeechEnd(String hypo);

  /**
   * <pre>
   * 临时结果：识别引擎的中间结果
   *
   *
   */
  public void onPartialResult(String hypo, boolean isFake, String fixedContent);

  public void onCancel();

  /**
   * <pre>
   * 语义JSON
   *
   *
   */
  public void onResult(String content);
}
