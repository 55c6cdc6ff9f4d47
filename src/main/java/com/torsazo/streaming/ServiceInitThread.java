/*
 * Initializes the speech engines off the main thread using the client's keys and feature flags. It
 * then posts ReadyTask or ErrorReportTask to the client's handler, so state changes happen on the
 * main looper.
 */
package com.torsazo.streaming;

class ServiceInitThread extends Thread {

  final SpeechServiceConnection parent;

  ServiceInitThread(SpeechServiceConnection speechServiceConnection) {
    parent = speechServiceConnection;
  }

  @Override
  public void run() {
    boolean result = parent.owner.service.initEngines(parent.owner.appKey, parent.owner.apiKey,
        parent.owner.partner,
        parent.owner.enableOffline,
        parent.owner.enableOnline);
    if (result) {
      parent.owner.handler.post(new ReadyTask(this));
    } else {
      parent.owner.handler.post(new ErrorReportTask(this));
    }
  }
}
