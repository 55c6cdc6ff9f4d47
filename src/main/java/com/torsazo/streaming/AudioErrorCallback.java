/*
 * Passes audio-task errors to the service's main handler, where AudioErrorTask handles them; start
 * and end events are ignored.
 */
package com.torsazo.streaming;

import com.torsazo.streaming.audio.AudioTaskListener;

class AudioErrorCallback implements AudioTaskListener {

  final SpeechService service;

  AudioErrorCallback(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onEnd() {
  }

  @Override
  public void onError(ErrorCode error) {
    service.mainHandler.post(new AudioErrorTask(this, error));
  }
}
