/*
 * Static entry points that pass argument arrays to and from native code.
 */
package com.torsazo.be.speech.recognizer.jni;

public class kaldi {
  public static int print_args(String[] argv) {
    return kaldiJNI.print_args(argv);
  }

  public static String[] get_args() {
    return kaldiJNI.get_args();
  }

}
