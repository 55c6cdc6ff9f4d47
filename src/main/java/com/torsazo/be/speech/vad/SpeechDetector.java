/*
 * Tracks utterances over a stream of audio frames. process classifies each frame with the native
 * segmenter and compares the result with the previous frame's type. It calls the listener's
 * onSpeechEnd when a short pause falls into silence after enough non-silent frames.
 */
package com.torsazo.be.speech.vad;

import com.torsazo.be.speech.vad.jni.SampleRate;
import com.torsazo.be.speech.vad.jni.SegmentType;
import com.torsazo.be.speech.vad.jni.Segmenter;
import com.torsazo.be.speech.vad.jni.SegmenterConfig;

public class SpeechDetector {
  private Segmenter segmenter;
  private SegmentType currentState;
  private int frameCount = 0;
  private boolean inSpeech = false;
  private VadListener listener;

  public SpeechDetector(VadListener listener) {
    this.listener = listener;
    SegmenterConfig segmenterConfig =
        new SegmenterConfig(75, 25, 25, 3, 3.0f, 500);
    // 320 samples at 16000 Hz is 20 ms per frame, so the 80-frame limit below spans 1.6 seconds of
    // non-silent audio at that size.
    segmenter = new Segmenter(SampleRate.RATE_16K, 320, segmenterConfig);
    reset();
  }

  public void reset() {
    currentState = SegmentType.SILENCE;
    frameCount = 0;
    inSpeech = false;
  }

  public boolean process(short[] audioFrame) {
    SegmentType segmentType = segmenter.processSamples(
        audioFrame, 0, audioFrame.length);

    // Detect speech end.
    if (currentState == SegmentType.SHORT_PAUSE
        && segmentType == SegmentType.SILENCE) {
      // More than 80 counted frames ends the utterance. A shorter run only resets the count and
      // leaves inSpeech set, so process keeps returning true.
      if (frameCount > 80) {
        listener.onSpeechEnd();
        inSpeech = false;
      } else {
        frameCount = 0;
      }
    } else if (currentState == SegmentType.SILENCE
        && segmentType == SegmentType.SPEECH) {
      // Utterance started.
      frameCount = 1;
      inSpeech = true;
    }

    // Increment frame count if non-silence is processed.
    if (segmentType != SegmentType.SILENCE) {
      // A speech start sets the count to 1, and this makes it 2 on that same frame.
      ++frameCount;
    }

    currentState = segmentType;
    // Stays true through silence until an utterance is ended above.
    return segmentType != SegmentType.SILENCE || inSpeech;
  }
}
