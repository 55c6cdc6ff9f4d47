/*
 * A Java view of a native vector of strings; size, get, set and add each make a native call, so no
 * element is stored on the Java side. Iteration goes through StrVectorIterator, and toArray copies
 * the elements into a Java array. The public constructors own the native vector, which delete() or
 * finalize() frees once.
 */
package com.torsazo.be.speech.recognizer.jni;

import java.util.Iterator;

public class StrVector implements Iterable<String> {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected StrVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StrVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  @SuppressWarnings("deprecation")
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native vector only if owned; a second call finds address 0 and does nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        kaldiJNI.delete_StrVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  @SuppressWarnings("unchecked")
  public Iterator<String> iterator() {
    return new StrVectorIterator(this);
  }

  /**
   * Copies by index, calling size() natively on every loop test. A vector of three strings gives
   * an array of length 3 filled from get(0) to get(2).
   */
  public String[] toArray() {
    String[] sequence;
    // An empty vector yields a zero-length array instead of null.
    if (0==this.size()) sequence = new String[0];
    else{
      // The long size is narrowed to int, which matches the int index that get() takes.
      sequence = new String[(int)this.size()];
      for (int __i = 0; __i < this.size() ; __i++) sequence[__i] = this.get(__i);
    }
    return sequence;
  }

  public StrVector() {
    this(kaldiJNI.new_StrVector__SWIG_0(), true);
  }

  /**
   * count is handed to native code as is.
   */
  public StrVector(long count) {
    this(kaldiJNI.new_StrVector__SWIG_1(count), true);
  }

  public long size() {
    return kaldiJNI.StrVector_size(swigCPtr, this);
  }

  public long capacity() {
    return kaldiJNI.StrVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    kaldiJNI.StrVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return kaldiJNI.StrVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    kaldiJNI.StrVector_clear(swigCPtr, this);
  }

  public void add(String x) {
    kaldiJNI.StrVector_add(swigCPtr, this, x);
  }

  /**
   * The index is an int, while size() returns a long.
   */
  public String get(int i) {
    return kaldiJNI.StrVector_get(swigCPtr, this, i);
  }

  public void set(int i, String val) {
    kaldiJNI.StrVector_set(swigCPtr, this, i, val);
  }

}
