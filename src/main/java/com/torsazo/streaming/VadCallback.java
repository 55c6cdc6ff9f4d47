/*
 * When voice activity detection reports speech end, this stops offline recognition and calls
 * setInputEnded(false) on the service.
 */
package com.torsazo.streaming;

import com.torsazo.be.speech.vad.VadListener;

class VadCallback implements VadListener {
  final SpeechService service;

  VadCallback(SpeechService speechService) {
    service = speechService;
  }

  @Override
  public void onSpeechEnd() {
    service.stopOfflineRecognizer();
    service.setInputEnded(false);
  }
}
