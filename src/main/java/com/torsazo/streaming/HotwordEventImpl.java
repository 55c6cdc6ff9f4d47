/*
 * Bridges a native hotword-detection event to the app: the service's hotwordCallback is called
 * directly when one is set, and otherwise a broadcast intent is sent through the service.
 */
package com.torsazo.streaming;

import android.content.Intent;
import android.util.Log;

import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;

class HotwordEventImpl extends HotwordEventInterface {

  final SpeechService service;

  HotwordEventImpl(SpeechService service) {
    this.service = service;
  }

  @Override
  public void OnHotwordDetected(int hotwordId) {
    Log.d("System.out.c", "hotword detected and sending broadcast");
    if(service.hotwordCallback != null){
      service.hotwordCallback.onHotword();
    }else{
      Intent intent = new Intent("com.torsazo.broadcast.hotword");
      service.sendBroadcast(intent);
    }
  }
}
