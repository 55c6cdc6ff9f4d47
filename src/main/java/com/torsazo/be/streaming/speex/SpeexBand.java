/*
 * WIDEBAND is the only constant, and SpeexWrapper's constructor sends band.swigValue() across to
 * speexJNI.
 */
package com.torsazo.be.streaming.speex;

/**
 * Speex band passed to the native encoder as its speexConstants number.
 */
public enum SpeexBand {
  WIDEBAND(speexConstants.WIDEBAND);

  private final int swigValue;

  SpeexBand(int swigValue) {
    this.swigValue = swigValue;
  }

  public final int swigValue() {
    return swigValue;
  }
}
