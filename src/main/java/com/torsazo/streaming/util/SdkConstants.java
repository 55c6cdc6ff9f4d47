/*
 * Supplies the SDK's package name as a fixed string.
 */
package com.torsazo.streaming.util;

public class SdkConstants {
  public static String getSdkPackage() {
    return "com.torsazo.streaming.sdk";
  }
}
