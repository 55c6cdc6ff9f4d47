/*
 * Runs on the client's handler after engine initialization succeeds: it sets the ready state (3)
 * and then notifies the client listener.
 */
package com.torsazo.streaming;

class ReadyTask implements Runnable {

  final ServiceInitThread thread;

  ReadyTask(ServiceInitThread initThread) {
    thread = initThread;
  }

  @Override
  public void run() {
    thread.parent.owner.setState(3);
    if (thread.parent.owner.clientListener != null) {
      thread.parent.owner.clientListener.onReady();
    }
  }
}
