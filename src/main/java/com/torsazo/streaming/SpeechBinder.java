/*
 * Binder returned to local clients, so a bound client in the same process can reach the
 * SpeechService instance directly.
 */
package com.torsazo.streaming;

import android.app.Service;
import android.os.Binder;

public class SpeechBinder extends Binder{
  final SpeechService service;

  public SpeechBinder(SpeechService service) {
    this.service = service;
  }

  public Service getService() {
    return this.service;
  }
}
