/*
 * Callback contract through which the speech service reports each stage of a recognition round to
 * its client, from recording start through partial text, results or errors to recording stop and
 * cancellation.
 */
package com.torsazo.streaming;

/**
 * <pre>
 * 语音服务回调
 *
 *
 */
interface SpeechCallback {

  /**
   * <pre>
   * 消息：识别已取消
   *
   *
   */
  void onCancel();

  /**
   * <pre>
   * 消息：实时音量
   *
   * @param volume 音量
   *
   */
  void onVolume(double volume);

  /**
   * <pre>
   * 消息：开始录音
   *
   * @param type 1 在线识别，2 离线识别
   *
   */
  void onStartRecord(int type);

  /**
   * <pre>
   * 消息：语音服务出错
   *
   * @param code 错误代码
   *
   */
  void onError(ErrorCode code);

  /**
   * <pre>
   * 消息：说话结束
   *
   * @param hypo 语音识别结果
   *
   */
  void onSpeechEnd(String hypo);

  /**
   * <pre>
   * 部分结果
   *
   *
   */
  void onPartialResult(String hypo, boolean isFake, String fixedContent);

  /**
   * <pre>
   * 消息：停止录音
   *
   * @param type 1 在线识别，2 离线识别
   *
   */
  void onStopRecord(int type);

  /**
   * <pre>
   * 消息：语音识别结果
   *
   * @param result 语音识别结果
   *
   */
  void onResult(String result);

  void onFinalResult(String result);
}
