/*
 * Internal callbacks from a SpeechSession to its recognizer; the session suppresses all of them
 * after cancellation and reports at most one error per session.
 */
package com.torsazo.streaming.recognizer;

import com.torsazo.streaming.ErrorCode;

/**
 * <pre>
 * 语音识别会话监听器
 *
 *
 */
interface SessionListener {

  /**
   * <pre>
   * 开始发送数据
   *
   *
   */
  void onStartSendData();

  /**
   * <pre>
   * 错误信息
   *
   *
   */
  void onError(ErrorCode code);

  /**
   * <pre>
   * 说话结束，识别结果
   *
   *
   */
  void onSpeechEnd(String hypo);

  /**
   * Called only for non-blank partial text.
   */
  void onPartialResult(String text, boolean isFake, String fixedContent);

  /**
   * <pre>
   * 停止发送数据
   *
   *
   */
  void onStopSendData();

  /**
   * <pre>
   * 语义识别结果
   *
   *
   */
  void onResult(String content);


  /**
   * <pre>
   * 静音
   *
   *
   */
  void onSilence();
}
