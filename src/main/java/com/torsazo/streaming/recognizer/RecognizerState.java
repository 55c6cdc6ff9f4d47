/*
 * Lifecycle states a recognizer records as it starts, stops or cancels recognition.
 */
package com.torsazo.streaming.recognizer;

/**
 * <pre>
 * 语音识别、语义识别服务状态
 *
 *
 */
enum RecognizerState {
  INIT,
  HOTWORD,
  RECOGNIZING,
  OFFLINE_RESULT,
  ONLINE_RESULT,
  STOPED,
  CANCEL
}
