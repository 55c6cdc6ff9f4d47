/*
 * Counts foreground entries against background exits and notifies the listener only on
 * transitions: when the count first rises to 1 and when it falls back to 0.
 */
package com.torsazo.car;

/**
 * Foreground and background counter.
 */
public class ForegroundCounter {
  private int count = 0;

  AppLifecycleListener listener;

  public ForegroundCounter(AppLifecycleListener listener) {
    this.listener = listener;
  }

  public synchronized void onForeground() {
    ++count;
    if (count == 1) {
      listener.onForeground();
    }
  }

  public synchronized void onBackground() {
    --count;
    // Only reaching exactly 0 notifies, so a count that goes below 0 stays silent.
    if (count == 0) {
      listener.onBackground();
    }
  }
}
