/*
 * Sets the client state to error (-1) on the client's handler when engine initialization fails.
 */
package com.torsazo.streaming;

class ErrorReportTask implements Runnable {
  final ServiceInitThread thread;

  ErrorReportTask(ServiceInitThread initThread) {
    thread = initThread;
  }

  @Override
  public void run() {
    thread.parent.owner.setState(-1);
  }
}
