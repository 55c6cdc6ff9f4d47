/*
 * Holds the next automatic integer shared by ACTION_CODE constructors.
 */
package com.torsazo.be.speech.recognizer.jni;

class SwigValueCounter {

  static int nextValue = 0;
}
