/*
 * Releases the player it is attached to when playback completes. initPlayer installs it, and a
 * successful start replaces it with the request's listener.
 */
package com.torsazo.car.audio;

import android.media.MediaPlayer;

class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {

  final MediaPlayerHelper helper;

  ReleaseOnCompletionListener(MediaPlayerHelper helper) {
    this.helper = helper;
  }

  @Override
  public void onCompletion(MediaPlayer mediaPlayer) {
    mediaPlayer.release();
  }
}
