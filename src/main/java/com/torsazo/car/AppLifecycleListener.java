/*
 * Callbacks for the whole app moving between foreground and background.
 */
package com.torsazo.car;

public interface AppLifecycleListener {
  public void onBackground();
  public void onForeground();
}
