/*
 * Plays an audio URL or path on one lazily started background HandlerThread, so preparing and
 * starting never run on the caller's thread. play() wraps its arguments in a PlayRequest and posts
 * MSG_PLAY to a PlayerHandler, which runs playMedia on the worker; stop() posts MSG_STOP, which
 * runs releaseThread. Thread and handler are created and cleared together under the instance lock,
 * and in the shown code the player is touched only from the worker thread.
 */
package com.torsazo.car.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class MediaPlayerHelper {

  private static MediaPlayerHelper instance;

  private HandlerThread thread;

  /**
   * Null exactly when thread is null, so stop() with no worker running sends nothing.
   */
  private volatile PlayerHandler handler;

  private MediaPlayer player;

  private MediaPlayerHelper() {
  }

  public static synchronized MediaPlayerHelper getInstance() {
    if (instance == null) {
      instance = new MediaPlayerHelper();
    }
    return instance;
  }

  /**
   * Writes the volume back only when the current level of stream 9 exceeds its maximum. The new
   * player uses the same stream and releases itself on completion.
   */
  private void initPlayer(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    // audio stream type 9
    int max = audioManager.getStreamMaxVolume(9);
    int current = audioManager.getStreamVolume(9);
    if (max < current) {
      audioManager.setStreamVolume(9,
                                   current, AudioManager.FLAG_SHOW_UI);
    }

    player = new MediaPlayer();
    player.setAudioStreamType(9);
    player.setOnCompletionListener(new ReleaseOnCompletionListener(this));
  }

  /**
   * Releases the player and ends the thread, so the next play() starts a fresh thread. It shares
   * the lock with play() so a request is never sent to a handler being cleared; a play queued
   * behind the stop keeps the thread alive and runs.
   */
  final void releaseThread() {
    synchronized (this) {
      releasePlayer();
      if (thread != null && !handler.hasMessages(PlayerHandler.MSG_PLAY)) {
        thread.quit();
        thread = null;
        handler = null;
      }
    }
  }

  private void releasePlayer() {
    if (player != null) {
      player.release();
      player = null;
    }
  }

  void playMedia(PlayRequest request) {
    // Releasing first means a new request cuts off whatever is still playing.
    releasePlayer();
    initPlayer(request.context);
    try {
      player.setDataSource(request.text);
      player.prepare();
      player.start();
      // After a successful start, the caller's listener replaces the releasing one set in
      // initPlayer.
      player.setOnCompletionListener(request.listener);
    } catch (Exception e) {
      Log.e("MediaPlayerHelper", " playMedia error", e);
      // This runs on the worker thread, so the toast is posted to the main looper.
      new Handler(Looper.getMainLooper()).post(new PlayErrorToast(this, request));
      stop();
    }
  }

  public void play(Context context, final String content,
                   final MediaPlayer.OnCompletionListener listener) {
    synchronized (this) {
      if (thread == null) {
        thread = new HandlerThread("MediaPlayerHelper");
        thread.start();
        handler = new PlayerHandler(this, thread.getLooper());
      }
      Message message = handler.obtainMessage(PlayerHandler.MSG_PLAY);
      message.obj = new PlayRequest(this, context, content, listener);
      message.sendToTarget();
    }
  }

  public void stop() {
    synchronized (this) {
      if (handler != null) {
        handler.sendEmptyMessage(PlayerHandler.MSG_STOP);
      }
    }
  }

}
