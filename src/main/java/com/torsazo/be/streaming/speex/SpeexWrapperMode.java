/*
 * ENCODE is the only mode, and its int 0 is what the native constructor receives.
 */
package com.torsazo.be.streaming.speex;

/**
 * What the native SpeexWrapper is made for.
 */
public enum SpeexWrapperMode {
  ENCODE(0);

  private final int swigValue;

  SpeexWrapperMode(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }
}
