package com.torsazo.be.speech.hotword.jni;

/**
 * Native self-test object named by hotwordJNI's signatures; nothing in the app creates one.
 */
public class FastMatrixTest {
}
