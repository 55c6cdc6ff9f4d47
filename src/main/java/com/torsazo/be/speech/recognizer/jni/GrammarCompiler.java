/*
 * Wraps a native grammar compiler whose address is held in swigCPtr. The constructors pass file
 * paths and limits to a native constructor and take ownership of the object it returns. Compile
 * hands three native string vectors and output paths to native code and returns a success flag.
 * The native object is freed by delete(), called directly or from finalize(), and only when this
 * wrapper owns it.
 */
package com.torsazo.be.speech.recognizer.jni;

public class GrammarCompiler {
  /**
   * Address of the native compiler; 0 means there is none or it has been released.
   */
  private long swigCPtr;
  /**
   * True only when this wrapper must free the native object; the public constructors set it, and
   * delete() clears it before freeing.
   */
  protected boolean swigCMemOwn;

  protected GrammarCompiler(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * A null wrapper maps to address 0, so native code receives a null pointer instead of a Java
   * NullPointerException being raised.
   */
  protected static long getCPtr(GrammarCompiler obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized, so a direct call and finalize() cannot both free the same object. Ownership is
   * cleared before the native delete, and the address is zeroed even for a wrapper that does not
   * own it, so a second call does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        kaldiJNI.delete_GrammarCompiler(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public GrammarCompiler(String base_path, String word_symbols_path, String lexicon_path,
                         String sound_unit_path, String silence_phones, String word_align_path,
                         String acoustic_model_path, String oov_string, float max_tolerate_oov_ratio, int max_order) {
    // The only overload that passes max_order; the native constructor returns an address that this
    // wrapper then owns.
    this(kaldiJNI.new_GrammarCompiler__SWIG_0(base_path, word_symbols_path, lexicon_path,
                                              sound_unit_path, silence_phones, word_align_path,
                                              acoustic_model_path, oov_string, max_tolerate_oov_ratio, max_order), true);
  }

  public GrammarCompiler(String base_path, String word_symbols_path, String lexicon_path,
                         String sound_unit_path, String silence_phones, String word_align_path,
                         String acoustic_model_path, String oov_string, float max_tolerate_oov_ratio) {
    // Same as the overload above minus max_order, and backed by a separate native constructor.
    this(kaldiJNI.new_GrammarCompiler__SWIG_1(base_path, word_symbols_path, lexicon_path,
        sound_unit_path, silence_phones, word_align_path,
        acoustic_model_path, oov_string, max_tolerate_oov_ratio), true);
  }

  public boolean Compile(StrVector sentences, StrVector action_codes, StrVector mongolian_words, String grammar_fst, String recognizer_grammar_inc_path, String grammar_bin_path, String lexicon_out_path, String word_symbols_out_path, String action_codes_symbols_out_path) {
    // Each vector is passed both as its raw address and as the Java object, which keeps the
    // wrapper reachable so it cannot be finalized while native code still uses its vector.
    return kaldiJNI.GrammarCompiler_Compile(swigCPtr, this, StrVector.getCPtr(sentences), sentences, StrVector.getCPtr(action_codes), action_codes, StrVector.getCPtr(mongolian_words), mongolian_words, grammar_fst, recognizer_grammar_inc_path, grammar_bin_path, lexicon_out_path, word_symbols_out_path, action_codes_symbols_out_path);
  }

  public static String GetActionCodeString(ACTION_CODE action_code) {
    // Sends only the constant's integer, so SMS is passed as 2; a null action_code throws before
    // native code is reached.
    return kaldiJNI.GrammarCompiler_GetActionCodeString(action_code.swigValue());
  }

}
