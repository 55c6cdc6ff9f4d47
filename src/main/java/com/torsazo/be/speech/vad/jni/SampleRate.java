/*
 * Fixed set of sample-rate constants for the native segmenter. Each constant pairs a name with its
 * frequency in hertz, and getHertz returns that frequency for passing to native code.
 */
package com.torsazo.be.speech.vad.jni;

public final class SampleRate {
  private final String swigName;
  private final int swigValue;

  public final int getHertz() {
    return swigValue;
  }

  @Override
  public String toString() {
    return swigName;
  }

  public final static SampleRate RATE_8K = new SampleRate("k8kHz", 8000);
  public final static SampleRate RATE_16K = new SampleRate("k16kHz", 16000);

  private static SampleRate[] swigValues =
      { RATE_8K, RATE_16K, };
  private static int swigNext = 0;

  private SampleRate(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }
}
