/*
 * Writes one boolean under key "recording" to the private "recording_state" preferences file.
 */
package com.torsazo.streaming.util;

import android.content.Context;

/**
 * Keeps in the app's shared preferences whether the microphone is recording.
 */
public class RecordingStateUtil {

  public static void setRecording(Context context, boolean recording) {
    // apply() updates memory at once and writes to disk in the background, so the call does not
    // block.
    context.getSharedPreferences("recording_state", Context.MODE_PRIVATE).edit()
        .putBoolean("recording", recording).apply();
  }
}
