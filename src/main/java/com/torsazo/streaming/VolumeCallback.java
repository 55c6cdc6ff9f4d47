/*
 * Moves volume readings from the audio layer onto the service's main handler, where VolumeTask
 * forwards each one.
 */
package com.torsazo.streaming;

import com.torsazo.streaming.audio.VolumeListener;

class VolumeCallback implements VolumeListener {

  final SpeechService service;

  VolumeCallback(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void onVolume(double volumn) {
    service.mainHandler.post(new VolumeTask(this, volumn));
  }
}
