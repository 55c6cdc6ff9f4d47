/*
 * Wraps a native streaming recognizer, and every method forwards swigCPtr with this to a kaldiJNI
 * native, so all decoding state lives on the native side. An instance from the public constructor
 * owns its native object. One returned by RecognizerModel.createRecognizer does not own it, so
 * delete() only zeroes the address, and the native object is released through
 * RecognizerModel.deleteRecognizer.
 */
package com.torsazo.be.speech.recognizer.jni;

public class OnlineRecognizer {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  /**
   * Called with cMemoryOwn false by RecognizerModel.createRecognizer, and with true by the public
   * constructor.
   */
  protected OnlineRecognizer(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(OnlineRecognizer obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * For a non-owning recognizer this skips the native delete and only drops the address; any later
   * call then passes 0 to native code.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        kaldiJNI.delete_OnlineRecognizer(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public OnlineRecognizer() {
    // Takes ownership of the new native recognizer, so delete() or finalization frees it.
    this(kaldiJNI.new_OnlineRecognizer(), true);
  }

  public void SetRecognizerModel(RecognizerModel model) {
    // A null model arrives as address 0; passing the model object keeps it reachable for the
    // duration of the call.
    kaldiJNI.OnlineRecognizer_SetRecognizerModel(swigCPtr, this, RecognizerModel.getCPtr(model), model);
  }

  public String GetPartialResult() {
    return kaldiJNI.OnlineRecognizer_GetPartialResult(swigCPtr, this);
  }

  public String GetFixedPartialResult() {
    return kaldiJNI.OnlineRecognizer_GetFixedPartialResult(swigCPtr, this);
  }

  public boolean IsEndOfUtterance() {
    return kaldiJNI.OnlineRecognizer_IsEndOfUtterance(swigCPtr, this);
  }

  public boolean IsFakePartialResult() {
    return kaldiJNI.OnlineRecognizer_IsFakePartialResult(swigCPtr, this);
  }

  public void DisableSilenceDetection() {
    kaldiJNI.OnlineRecognizer_DisableSilenceDetection(swigCPtr, this);
  }

  /**
   * Passes only the handle; any change of state happens in native code.
   */
  public void DisableParialResult() {
    kaldiJNI.OnlineRecognizer_DisableParialResult(swigCPtr, this);
  }

  /**
   * Passes n_frames unchanged; no range check is made on the Java side.
   */
  public void SetBatchSize(int n_frames) {
    kaldiJNI.OnlineRecognizer_SetBatchSize(swigCPtr, this, n_frames);
  }

  public void EnableIOSSilencePenalty() {
    kaldiJNI.OnlineRecognizer_EnableIOSSilencePenalty(swigCPtr, this);
  }

  public void InterruptDecoding() {
    kaldiJNI.OnlineRecognizer_InterruptDecoding(swigCPtr, this);
  }

  public void StartDecoding() {
    kaldiJNI.OnlineRecognizer_StartDecoding(swigCPtr, this);
  }

  /**
   * The sample count is passed separately from the array rather than taken from its length; the
   * returned string comes straight from native code.
   */
  public String ReceiveFrames(byte[] in_frames, int in_samples) {
    return kaldiJNI.OnlineRecognizer_ReceiveFrames(swigCPtr, this, in_frames, in_samples);
  }

  /**
   * Same as ReceiveFrames, but for 16-bit samples, through a separate native entry point.
   */
  public String ReceiveFramesAsShort(short[] in_frames, int in_samples) {
    return kaldiJNI.OnlineRecognizer_ReceiveFramesAsShort(swigCPtr, this, in_frames, in_samples);
  }

  /**
   * Returns whatever string native code produces when decoding is finished.
   */
  public String FinishDecoding() {
    return kaldiJNI.OnlineRecognizer_FinishDecoding(swigCPtr, this);
  }

  public int GetEndOfSpeechFrame() {
    return kaldiJNI.OnlineRecognizer_GetEndOfSpeechFrame(swigCPtr, this);
  }

}
