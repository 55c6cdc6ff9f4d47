/*
 * Declares every native function that the wrapper classes call. They are static natives, so each
 * call throws UnsatisfiedLinkError unless a loaded library supplies it, and this class loads none
 * itself. A long jargN holds a native object's address, and a following jargN_ of a wrapper type
 * passes that same wrapper so it stays reachable during the call. new_ functions return an address
 * that the calling constructor wraps and owns, delete_ functions free one, and a __SWIG_n suffix
 * separates overloads with different argument counts.
 */
package com.torsazo.be.speech.recognizer.jni;

public class kaldiJNI {
  /**
   * Element access for StrVector; size and capacity come back as long, while get and set take an
   * int index.
   */
  public final static native long StrVector_size(long jarg1, StrVector jarg1_);
  public final static native long StrVector_capacity(long jarg1, StrVector jarg1_);
  public final static native void StrVector_reserve(long jarg1, StrVector jarg1_, long jarg2);
  public final static native boolean StrVector_isEmpty(long jarg1, StrVector jarg1_);
  public final static native void StrVector_clear(long jarg1, StrVector jarg1_);
  public final static native void StrVector_add(long jarg1, StrVector jarg1_, String jarg2);
  public final static native String StrVector_get(long jarg1, StrVector jarg1_, int jarg2);
  public final static native void StrVector_set(long jarg1, StrVector jarg1_, int jarg2, String jarg3);
  /**
   * __SWIG_0 builds an empty vector and __SWIG_1 receives a count; both return an address that the
   * Java constructor takes ownership of.
   */
  public final static native long new_StrVector__SWIG_0();
  public final static native long new_StrVector__SWIG_1(long jarg1);
  public final static native void delete_StrVector(long jarg1);
  /**
   * get_args returns a Java String array and print_args takes one; both are reached through the
   * kaldi class.
   */
  public final static native String[] get_args();
  public final static native int print_args(String[] jarg1);
  /**
   * The address returned here is owned by the public OnlineRecognizer constructor.
   */
  public final static native long new_OnlineRecognizer();
  /**
   * Receives the model's address and the model object together, with 0 standing for a null model.
   */
  public final static native void OnlineRecognizer_SetRecognizerModel(long jarg1, OnlineRecognizer jarg1_, long jarg2, RecognizerModel jarg2_);
  public final static native String OnlineRecognizer_GetPartialResult(long jarg1, OnlineRecognizer jarg1_);
  public final static native String OnlineRecognizer_GetFixedPartialResult(long jarg1, OnlineRecognizer jarg1_);
  public final static native boolean OnlineRecognizer_IsEndOfUtterance(long jarg1, OnlineRecognizer jarg1_);
  public final static native boolean OnlineRecognizer_IsFakePartialResult(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_DisableSilenceDetection(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_DisableParialResult(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_SetBatchSize(long jarg1, OnlineRecognizer jarg1_, int jarg2);
  public final static native void OnlineRecognizer_EnableIOSSilencePenalty(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_InterruptDecoding(long jarg1, OnlineRecognizer jarg1_);
  public final static native void OnlineRecognizer_StartDecoding(long jarg1, OnlineRecognizer jarg1_);
  /**
   * The byte and short versions share a pattern: the array, then a separately given sample count,
   * then a returned string.
   */
  public final static native String OnlineRecognizer_ReceiveFrames(long jarg1, OnlineRecognizer jarg1_, byte[] jarg2, int jarg3);
  public final static native String OnlineRecognizer_ReceiveFramesAsShort(long jarg1, OnlineRecognizer jarg1_, short[] jarg2, int jarg3);
  public final static native String OnlineRecognizer_FinishDecoding(long jarg1, OnlineRecognizer jarg1_);
  public final static native int OnlineRecognizer_GetEndOfSpeechFrame(long jarg1, OnlineRecognizer jarg1_);
  /**
   * Called only from OnlineRecognizer.delete() when that wrapper owns the address.
   */
  public final static native void delete_OnlineRecognizer(long jarg1);
  /**
   * Four overloads taking eleven, ten, nine and eight arguments; __SWIG_3 is the one called
   * without the recognizer grammar include filename.
   */
  public final static native long new_RecognizerModel__SWIG_0(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, boolean jarg10, boolean jarg11);
  public final static native long new_RecognizerModel__SWIG_1(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, boolean jarg10);
  public final static native long new_RecognizerModel__SWIG_2(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9);
  public final static native long new_RecognizerModel__SWIG_3(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8);
  /**
   * Returns 0 when no recognizer is made; RecognizerModel turns a nonzero address into a
   * non-owning OnlineRecognizer.
   */
  public final static native long RecognizerModel_createRecognizer(long jarg1, RecognizerModel jarg1_);
  /**
   * The reverse of createRecognizer: it receives the model's address and the recognizer's address.
   */
  public final static native void RecognizerModel_deleteRecognizer(long jarg1, RecognizerModel jarg1_, long jarg2, OnlineRecognizer jarg2_);
  public final static native void delete_RecognizerModel(long jarg1);
  /**
   * __SWIG_0 adds the int max_order after the float ratio; __SWIG_1 stops at the ratio.
   */
  public final static native long new_GrammarCompiler__SWIG_0(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, float jarg9, int jarg10);
  public final static native long new_GrammarCompiler__SWIG_1(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, float jarg9);
  /**
   * Each of the three vectors arrives as an address followed by its wrapper, then six output path
   * strings; the boolean result is returned unchanged by GrammarCompiler.Compile.
   */
  public final static native boolean GrammarCompiler_Compile(long jarg1, GrammarCompiler jarg1_, long jarg2, StrVector jarg2_, long jarg3, StrVector jarg3_, long jarg4, StrVector jarg4_, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10);
  /**
   * Takes the integer from ACTION_CODE.swigValue() rather than the enum constant.
   */
  public final static native String GrammarCompiler_GetActionCodeString(int jarg1);
  public final static native void delete_GrammarCompiler(long jarg1);
}
