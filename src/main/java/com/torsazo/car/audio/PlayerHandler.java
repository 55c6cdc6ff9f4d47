package com.torsazo.car.audio;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Handles messages on the helper's HandlerThread, so plays and stops run one at a time in send
 * order.
 */
class PlayerHandler extends Handler {

  static final int MSG_PLAY = 1;

  static final int MSG_STOP = 2;

  final MediaPlayerHelper helper;

  public PlayerHandler(MediaPlayerHelper helper, Looper looper) {
    super(looper);
    this.helper = helper;
  }

  @Override
  public void handleMessage(Message msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      case MSG_PLAY:
        helper.playMedia((PlayRequest) msg.obj);
        break;
      // Stop releases the player and quits the thread unless a play is queued behind it; it does
      // not merely pause.
      case MSG_STOP:
        helper.releaseThread();
        break;
      default:
        break;
    }
  }

}
