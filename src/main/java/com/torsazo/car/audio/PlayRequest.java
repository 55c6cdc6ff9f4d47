/*
 * Carries one play() call's arguments to the worker thread as a message object; text becomes the
 * player's data source, either a URL or a path.
 */
package com.torsazo.car.audio;

import android.content.Context;
import android.media.MediaPlayer;

class PlayRequest {

  final MediaPlayerHelper helper;

  Context context;

  String text;

  MediaPlayer.OnCompletionListener listener;

  public PlayRequest(MediaPlayerHelper helper, Context context, String text,
                     MediaPlayer.OnCompletionListener listener) {
    this.helper = helper;
    this.context = context;
    this.text = text;
    this.listener = listener;
  }
}
