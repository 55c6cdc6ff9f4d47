/*
 * Shows a short "audio playback failed" toast with the request's context; playMedia posts it to
 * the main looper when playback fails.
 */
package com.torsazo.car.audio;

import android.widget.Toast;

class PlayErrorToast implements Runnable {

  final MediaPlayerHelper helper;
  final PlayRequest request;

  PlayErrorToast(MediaPlayerHelper helper, PlayRequest request) {
    this.helper = helper;
    this.request = request;
  }

  @Override
  public void run() {
    Toast.makeText(request.context, "音频播放失败", Toast.LENGTH_SHORT).show();
  }
}
