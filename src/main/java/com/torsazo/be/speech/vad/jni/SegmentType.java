/*
 * Enum-like constants for the segment kinds the native segmenter reports. fromValue maps the
 * integer it returns back to one of them.
 */
package com.torsazo.be.speech.vad.jni;

public final class SegmentType {
  private final String swigName;
  private final int swigValue;

  @Override
  public String toString() {
    return swigName;
  }

  public final static SegmentType SILENCE = new SegmentType("kSilence", 0);
  /**
   * Takes the counter value 1 left by SILENCE, and SPEECH then gets 2. Declaration order alone
   * assigns these values.
   */
  public final static SegmentType SHORT_PAUSE = new SegmentType(
      "kShortPause");
  public final static SegmentType SPEECH = new SegmentType("kSpeech");

  private static SegmentType[] swigValues =
      { SILENCE, SHORT_PAUSE, SPEECH, };
  private static int swigNext = 0;

  public static SegmentType fromValue(int swigValue) {
    // Fast path: here each value equals its array index, so 2 returns SPEECH directly. The loop
    // runs only if that check fails, and an unmatched value such as 5 or -1 throws.
    if (swigValue < swigValues.length && swigValue >= 0
        && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++) {
      if (swigValues[i].swigValue == swigValue) {
        return swigValues[i];
      }
    }
    throw new IllegalArgumentException("No enum " + SegmentType.class
        + " with value " + swigValue);
  }

  private SegmentType(String swigName) {
    this.swigName = swigName;
    swigValue = swigNext++;
  }

  private SegmentType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue + 1;
  }
}
