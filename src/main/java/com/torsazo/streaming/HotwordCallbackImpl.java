/*
 * Sends hotword detections to the app's hotword listener. When none is set, it sends a broadcast
 * through the client's context instead.
 */
package com.torsazo.streaming;

import android.content.Intent;

class HotwordCallbackImpl implements HotwordCallback {

  final SpeechClient owner;

  HotwordCallbackImpl(SpeechClient speechClient) {
    owner = speechClient;
  }

  @Override
  public void onHotword() {
    if (owner.hotwordListener != null) {
      owner.hotwordListener.onHotword();
    } else {
      Intent intent = new Intent("com.torsazo.broadcast.hotword");
      owner.context.sendBroadcast(intent);
    }
  }
}
