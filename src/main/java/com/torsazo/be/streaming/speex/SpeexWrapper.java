/*
 * The constructor opens a native coder and keeps its handle in swigCPtr; every later call passes
 * that handle to speexJNI, and delete() frees it.
 */
package com.torsazo.be.streaming.speex;

/**
 * A native Speex coder (library "speexwrapper"), held by its handle. Encode turns one frame of
 * GetInputFrameSize() samples into GetOutputFrameSize() bytes.
 */
public class SpeexWrapper {
  static {
    // Runs once when the class loads, before any speexJNI method can be called.
    System.loadLibrary("speexwrapper");
  }

  private long swigCPtr;

  public SpeexWrapper(SpeexBand band, int quality, SpeexWrapperMode mode) {
    swigCPtr = speexJNI.new_SpeexWrapper(band.swigValue(), quality, mode.swigValue());
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    // Guarded and synchronized, so delete() can run twice, from user code and from finalize(), yet
    // frees the native coder only once.
    if (swigCPtr != 0) {
      speexJNI.delete_SpeexWrapper(swigCPtr);
      swigCPtr = 0;
    }
  }

  public int Encode(short[] in, byte[] out, int size) {
    return speexJNI.SpeexWrapper_Encode(swigCPtr, this, in, out, size);
  }

  public int GetInputFrameSize() {
    return speexJNI.SpeexWrapper_GetInputFrameSize(swigCPtr, this);
  }

  public int GetOutputFrameSize() {
    return speexJNI.SpeexWrapper_GetOutputFrameSize(swigCPtr, this);
  }
}
