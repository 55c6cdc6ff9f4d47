/*
 * Callback a SpeechDetector invokes once it judges that an utterance has ended.
 */
package com.torsazo.be.speech.vad;

public interface VadListener {
  public void onSpeechEnd();
}
