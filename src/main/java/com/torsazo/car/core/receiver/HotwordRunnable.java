/*
 * Task posted by CustomReceiver to the main thread; when run, it asks the application instance to
 * start the speech activity.
 */
package com.torsazo.car.core.receiver;

import com.torsazo.car.WenwenInCarApp;

class HotwordRunnable implements Runnable {

  final CustomReceiver receiver;

  HotwordRunnable(CustomReceiver receiver) {
    this.receiver = receiver;
  }

  @Override
  public void run() {
    WenwenInCarApp.getInstance().startSpeechActivity();
  }
}
