/*
 * Forwards one volume reading to the service's recognition listener on the main handler. Readings
 * are dropped when no listener is set.
 */
package com.torsazo.streaming;

class VolumeTask implements Runnable {
  final VolumeCallback parent;
  final double volume;

  VolumeTask(VolumeCallback callback, double volume) {
    parent = callback;
    this.volume = volume;
  }

  @Override
  public void run() {
    if (parent.service.recognitionListener != null) {
      parent.service.recognitionListener.onVolume(volume);
    }
  }
}
