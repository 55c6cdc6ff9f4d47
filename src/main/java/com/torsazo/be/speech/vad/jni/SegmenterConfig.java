/*
 * Java handle to a native segmenter configuration built from six tuning values. A Segmenter reads
 * the pointer through nativePtrOf, and dispose frees the native copy when this handle owns it.
 */
package com.torsazo.be.speech.vad.jni;

public class SegmenterConfig {
  protected SegmenterConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long nativePtrOf(SegmenterConfig obj) {
    // A null config yields pointer 0 for the native call.
    return obj == null ? 0 : obj.swigCPtr;
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    dispose();
  }

  /**
   * Clearing ownership before the delete and zeroing the pointer afterwards make later calls, such
   * as the one from finalize, no-ops.
   */
  public synchronized void dispose() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        segmenter_jniJNI.delete_SegmenterConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public SegmenterConfig(
      int min_segment,
      int post_pause,
      int max_segment,
      int standard_frames,
      float threshold,
      int silence_to_speech_transition) {
    this(
        segmenter_jniJNI.new_SegmenterConfig(
            min_segment,
            post_pause,
            max_segment,
            standard_frames,
            threshold,
            silence_to_speech_transition),
        true);
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
