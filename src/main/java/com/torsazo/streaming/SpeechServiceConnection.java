/*
 * Tracks the client's binding. On connect, it takes the service from the binder, sets state
 * connected (2) and starts engine initialization on a new thread. On disconnect, it clears the
 * service and returns the state to idle.
 */
package com.torsazo.streaming;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

class SpeechServiceConnection implements ServiceConnection {

  final SpeechClient owner;

  SpeechServiceConnection(SpeechClient speechClient) {
    owner = speechClient;
  }

  @Override
  public void onServiceDisconnected(ComponentName name) {
    Log.d("SpeechService", "onServiceDisconnected");
    owner.service = null;
    owner.setState(0);
  }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    Log.d("SpeechService", "onServiceConnected");
    SpeechBinder sb = (SpeechBinder) binder;
    owner.service = (SpeechService) sb.getService();
    owner.setState(2);
    new ServiceInitThread(this).start();
  }
}
