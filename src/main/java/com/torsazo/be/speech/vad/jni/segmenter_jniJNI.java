/*
 * Native entry points for the segmenter, backed by the library that Segmenter loads. Each method
 * takes raw object pointers, and the Java objects passed alongside them are the handles that hold
 * those pointers.
 */
package com.torsazo.be.speech.vad.jni;

public class segmenter_jniJNI {
  public final static native int Segmenter_ProcessSamples(long jarg1,
      Segmenter jarg1_, short[] jarg2, int jarg3, int jarg4);

  public final static native void delete_Segmenter(long jarg1);

  public final static native void delete_SegmenterConfig(long jarg1);

  public final static native long new_Segmenter(int jarg1, int jarg2,
      long jarg3, SegmenterConfig jarg3_);

  public final static native long new_SegmenterConfig(int jarg1, int jarg2,
      int jarg3, int jarg4, float jarg5, int jarg6);
}
