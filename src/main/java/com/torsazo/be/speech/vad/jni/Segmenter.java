/*
 * Java handle to a native segmenter object. The public constructor creates the object in native
 * code from a sample rate, a frame size and a config, and processSamples classifies samples
 * through the stored pointer. dispose frees the object when this handle owns it.
 */
package com.torsazo.be.speech.vad.jni;

public class Segmenter {
  static {
    System.loadLibrary("segmenter");
  }

  protected Segmenter(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  @SuppressWarnings("deprecation")
  @Override
  protected void finalize() {
    dispose();
  }

  /**
   * Frees the native object only if this handle owns it, then zeroes the pointer so that repeated
   * calls, including the one from finalize, do nothing.
   */
  public synchronized void dispose() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        segmenter_jniJNI.delete_Segmenter(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public Segmenter(
      SampleRate sample_rate,
      int frame_size,
      SegmenterConfig config) {
    // The config goes across as both its raw pointer and its Java object. The true flag makes this
    // handle the owner, so dispose deletes the native segmenter.
    this(
        segmenter_jniJNI.new_Segmenter(
            sample_rate.getHertz(),
            frame_size,
            SegmenterConfig.nativePtrOf(config),
            config),
        true);
  }

  // Returns the segment type the native segmenter assigns to the given samples.
  public SegmentType processSamples(short[] samples, int offset, int length) {
    return SegmentType.fromValue(
        segmenter_jniJNI.Segmenter_ProcessSamples(
            swigCPtr, this, samples, offset, length));
  }

  private long swigCPtr;
  protected boolean swigCMemOwn;
}
