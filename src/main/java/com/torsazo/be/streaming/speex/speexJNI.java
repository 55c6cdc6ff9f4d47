/*
 * Native entry points for a Speex encoder wrapper. They create and delete the wrapper by pointer,
 * query its input and output frame sizes, and encode 16-bit samples into a byte buffer.
 */
package com.torsazo.be.streaming.speex;

public class speexJNI {
  public final static native int SpeexWrapper_Encode(long jarg1,
      SpeexWrapper jarg1_, short[] jarg2, byte[] jarg3, int jarg4);

  public final static native int SpeexWrapper_GetInputFrameSize(long jarg1,
      SpeexWrapper jarg1_);

  public final static native int SpeexWrapper_GetOutputFrameSize(long jarg1,
      SpeexWrapper jarg1_);

  public final static native void delete_SpeexWrapper(long jarg1);

  public final static native long new_SpeexWrapper(int jarg1, int jarg2,
      int jarg3);
}
