/*
 * Wraps a native recognizer model built from a home path and a set of file names. There are four
 * constructors, one for each native constructor; they differ in the trailing flags and in whether
 * a recognizer grammar include file is named. Each constructor takes ownership of the returned
 * object. createRecognizer hands out OnlineRecognizer wrappers that do not own their native
 * memory, and deleteRecognizer passes such a wrapper back to the model's native code.
 */
package com.torsazo.be.speech.recognizer.jni;

public class RecognizerModel {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected RecognizerModel(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RecognizerModel obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native model only when this wrapper owns it, which every public constructor
   * arranges; the address is zeroed either way.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        kaldiJNI.delete_RecognizerModel(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The fullest overload, with both first-character flags passed to native code.
   */
  public RecognizerModel(String home_path, String grammar_bin_path, String word_symbols_filename, String recognizer_grammar_inc_filename, String action_codes_symbols_filename, String biphone_list_filename, String acoustic_model_filename, String sound_unit_list_filename, String recognizer_conf_filename, boolean add_first_char_to_opened_vocab, boolean apply_first_char_to_category_bonus) {
    this(kaldiJNI.new_RecognizerModel__SWIG_0(home_path, grammar_bin_path, word_symbols_filename, recognizer_grammar_inc_filename, action_codes_symbols_filename, biphone_list_filename, acoustic_model_filename, sound_unit_list_filename, recognizer_conf_filename, add_first_char_to_opened_vocab, apply_first_char_to_category_bonus), true);
  }

  /**
   * Drops apply_first_char_to_category_bonus and calls a separate native constructor.
   */
  public RecognizerModel(String home_path, String grammar_bin_path, String word_symbols_filename, String recognizer_grammar_inc_filename, String action_codes_symbols_filename, String biphone_list_filename, String acoustic_model_filename, String sound_unit_list_filename, String recognizer_conf_filename, boolean add_first_char_to_opened_vocab) {
    this(kaldiJNI.new_RecognizerModel__SWIG_1(home_path, grammar_bin_path, word_symbols_filename, recognizer_grammar_inc_filename, action_codes_symbols_filename, biphone_list_filename, acoustic_model_filename, sound_unit_list_filename, recognizer_conf_filename, add_first_char_to_opened_vocab), true);
  }

  /**
   * Drops both boolean flags.
   */
  public RecognizerModel(String home_path, String grammar_bin_path, String word_symbols_filename, String recognizer_grammar_inc_filename, String action_codes_symbols_filename, String biphone_list_filename, String acoustic_model_filename, String sound_unit_list_filename, String recognizer_conf_filename) {
    this(kaldiJNI.new_RecognizerModel__SWIG_2(home_path, grammar_bin_path, word_symbols_filename, recognizer_grammar_inc_filename, action_codes_symbols_filename, biphone_list_filename, acoustic_model_filename, sound_unit_list_filename, recognizer_conf_filename), true);
  }

  /**
   * The only overload without recognizer_grammar_inc_filename; the remaining eight strings keep
   * their relative order.
   */
  public RecognizerModel(String home_path, String grammar_bin_path, String word_symbols_filename, String action_codes_symbols_filename, String biphone_list_filename, String acoustic_model_filename, String sound_unit_list_filename, String recognizer_conf_filename) {
    this(kaldiJNI.new_RecognizerModel__SWIG_3(home_path, grammar_bin_path, word_symbols_filename, action_codes_symbols_filename, biphone_list_filename, acoustic_model_filename, sound_unit_list_filename, recognizer_conf_filename), true);
  }

  public OnlineRecognizer createRecognizer() {
    // Native code returns the new recognizer's address, or 0 when none was created.
    long cPtr = kaldiJNI.RecognizerModel_createRecognizer(swigCPtr, this);
    // A 0 address becomes null; otherwise the wrapper is built without ownership, so deleting or
    // collecting it never frees the native recognizer.
    return (cPtr == 0) ? null : new OnlineRecognizer(cPtr, false);
  }

  public void deleteRecognizer(OnlineRecognizer r) {
    // Passes r's address (0 when r is null) together with r itself, so the wrapper stays reachable
    // during the native call.
    kaldiJNI.RecognizerModel_deleteRecognizer(swigCPtr, this, OnlineRecognizer.getCPtr(r), r);
  }

}
