/*
 * Worker that streams audio for one SpeechSession: started when the server reports ready, it takes
 * raw buffers from the shared queue, Speex-encodes them frame by frame and sends each frame, then
 * ends the stream with the end signal, or closes the socket if cancelled. finishSending and cancel
 * stop it by setting flags and interrupting the blocking take.
 */
package com.torsazo.streaming.recognizer;

class AudioSendThread extends Thread {

  final SpeechSession session;

  AudioSendThread(SpeechSession session) {
    this.session = session;
  }

  @Override
  public void run() {
    session.notifyStartSendData();
    // pumpAudio returning true (interrupt, error, cancel or a result already received) ends this
    // loop; finished is also checked between buffers.
    while (!pumpAudio()) {
      if (session.finished) {
        break;
      }
    }

    // On a graceful stop, at most the number of buffers queued at this moment are still sent; the
    // InterruptedException cleared the interrupt status, so these takes can block normally.
    if (!session.stopImmediately) {
      int count = session.audioQueue.size();
      for (int i = 0; i < count; ++i) {
        if (pumpAudio()) {
          break;
        }
      }
    }

    if (session.isCancelled()) {
      session.close();
    } else {
      try {
        session.send(session.buildEndSignal().toString());
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    session.notifyStopSendData();
  }

  // Encodes one queued audio buffer and sends it; returns true when sending should stop.
  private boolean pumpAudio() {
    try {
      short[] inputRawBuffer = session.audioQueue.take();
      // Each buffer must hold whole encoder frames; for example, a buffer three frame lengths long
      // is encoded and sent as three separate messages.
      if (inputRawBuffer.length % session.encoder.GetInputFrameSize() != 0) {
        throw new RuntimeException("Input raw audio data must be multiple of "
            + session.encoder.GetInputFrameSize());
      }
      short[] frameRawBuffer = new short[session.encoder.GetInputFrameSize()];
      byte[] outputRawBuffer = new byte[session.encoder.GetOutputFrameSize()];
      for (int i = 0; i < inputRawBuffer.length / session.encoder.GetInputFrameSize(); ++i) {
        System.arraycopy(
            inputRawBuffer,
            i * session.encoder.GetInputFrameSize(),
            frameRawBuffer,
            0,
            session.encoder.GetInputFrameSize());
        session.encoder.Encode(frameRawBuffer, outputRawBuffer, frameRawBuffer.length);
        session.send(outputRawBuffer);
      }
    } catch (InterruptedException e) {
      e.printStackTrace();
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return true;
    }
    return session.isCancelled() || session.isResultReceived();
  }
}
