/*
 * Captures 16 kHz mono 16-bit microphone audio on its own thread and sends each frame read to
 * every registered blocking queue. run() creates the static AudioRecord, retrying up to three
 * times, then starts it and reads frames until quit() clears the running flag or a read fails.
 * Listeners get onStart, a volume value for each frame, and then either onEnd or onError. When VAD
 * is enabled, frames judged not to be speech are held in a small ring buffer and sent just before
 * the next speech frame. The recording flag in RecordingStateUtil stays set for the span of run().
 */
package com.torsazo.streaming.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.torsazo.be.speech.vad.SpeechDetector;
import com.torsazo.be.speech.vad.VadListener;
import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.util.RecordingStateUtil;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;

import org.apache.commons.collections4.queue.CircularFifoQueue;

/**
 * audio record task.
 *
 */
public class AudioTask extends Thread {

  private static final String TAG = AudioTask.class.getName();

  /**
   * Consumer queues. Each dispatched frame is put on all of them in registration order, as the
   * same array instance.
   */
  private ArrayList<BlockingQueue<short[]>> queues;
  /**
   * Static, so one AudioRecord is shared by every AudioTask instance. run() creates it only when
   * it is null, and releaseRecord() sets it back to null.
   */
  private static AudioRecord recorder = null;
  /**
   * Volatile because quit() runs on another thread while run() checks this flag on each pass of
   * the loop.
   */
  private volatile boolean running;
  private AudioTaskListener listener;
  private VolumeListener volumeListener;
  private Context context;
  private int frameSize;
  private SpeechDetector vadDetector = null;
  private VadListener vadListener;
  /**
   * Holds at most the 5 most recent frames the VAD rejected. Adding to a full CircularFifoQueue
   * evicts the oldest, so speech onset is preceded by up to 5 frames of lead-in audio.
   */
  private CircularFifoQueue<short[]> pendingFrames;

  /**
   * Shared across instances, and limits the read-count debug log to once every 20 seconds.
   */
  static long lastLogTime = 0;

  public AudioTask(Context context, int frameSize, VadListener vadListener) {
    queues = new ArrayList<BlockingQueue<short[]>>();
    this.context = context;
    this.frameSize = frameSize;
    this.vadListener = vadListener;
    this.pendingFrames = new CircularFifoQueue<short[]>(5);
    Log.d(TAG, "audiotask constructor");
  }

  /**
   * Ignores null and queues already registered, so no queue gets a frame twice.
   */
  public void addQueue(BlockingQueue<short[]> queue) {
    if (queue != null && queues.contains(queue) == false) {
      queues.add(queue);
    }
  }

  public void removeQueue(BlockingQueue<short[]> queue) {
    if (queue != null && queues.contains(queue) == true) {
      queues.remove(queue);
    }
  }

  public boolean containsQueue(BlockingQueue<short[]> queue) {
    if (queue == null) {
      return false;
    }
    return queues.contains(queue);
  }

  /**
   * True when no consumer queue is registered.
   */
  public boolean isEmpty() {
    if (queues.size() > 0) {
      return false;
    }
    return true;
  }

  public int getQueueCount() {
    return queues.size();
  }

  /**
   * put() blocks while a bounded queue is full, and that stalls the capture loop. An interrupt
   * skips only that queue for this frame, and dispatch moves on to the next one.
   */
  private void dispatch(short[] sample) {
    for (int i = 0; i < queues.size(); i++) {
      BlockingQueue<short[]> queue = queues.get(i);

      try {
        queue.put(sample);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Clears the flag and stops the recorder only if it is actively recording. The capture loop
   * exits at its next check of running, and run() then calls onEnd. The calling thread's full
   * stack is logged at warn level.
   */
  public void quit() {
    this.running = false;
    Log.d(TAG, "audiotask quit");

    StackTraceElement[] trace = Thread.currentThread().getStackTrace();
    for (int i = 0; i < trace.length; i++) {
      Log.w(TAG, "audiotask :" + trace[i]);
    }

    if (recorder != null && recorder.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
      Log.i(TAG, "stop record");
      recorder.stop();
    }
  }

  @Override
  public void run() {
    Log.d(TAG, "audiotask run");

    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

    // mark recording as started
    RecordingStateUtil.setRecording(this.context, true);

    Log.i(TAG, "audiotask initialize the audio record");

    if(recorder == null){
        createRecord();
    }

    // Starting needs an initialized, stopped recorder. retry++ < 3 allows three recreations, with
    // sleeps of 100, 200 and 300 ms. The fourth failed check reports AUDIO_ERROR, releases the
    // recorder, clears the recording flag and returns without onStart or onEnd.
    int retry = 0;
    while (recorder.getState() != AudioRecord.STATE_INITIALIZED || recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
      if (retry++ < 3) {
        releaseRecord();
        try {

          Thread.sleep(retry * 100);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        createRecord();
      } else {
        Log.e(TAG, "Unable to start audio record after 3 retries");
        notifyError(ErrorCode.AUDIO_ERROR);
        releaseRecord();
        RecordingStateUtil.setRecording(this.context, false);
        return;
      }
    }

    // Start recording
    Log.i(TAG, "start to record");
    recorder.startRecording();

    this.running = true;
    // onStart fires only after startRecording() has been called.
    notifyStart();

    // Sample of audio data
    short[] audioData = new short[frameSize];

    // A negative read count stands for an error
    int readCount = 0;

    while (running) {
      readCount = recorder.read(audioData, 0, audioData.length);

      if (readCount >= 0) {

        // Copied to the exact read length because the next read overwrites audioData while
        // consumers may still hold this sample.
        short[] sample = new short[readCount];
        System.arraycopy(audioData,0,sample,0,readCount);

        // Without a detector, every frame is sent. With one, a speech frame first flushes the held
        // frames oldest first, so consumers get them in capture order, and then the current frame
        // follows.
        if (vadDetector == null || (vadDetector != null && vadDetector.process(audioData))) {
          while (!pendingFrames.isEmpty()) {
            short[] dropSample = pendingFrames.remove();
            dispatch(dropSample);
          }

          dispatch(sample);
        } else {
          // A frame that isn't speech is held instead of sent. Once 5 are held, each new one
          // pushes out the oldest.
          pendingFrames.add(sample);
        }

        // Volume is reported for every successful read, whether or not the frame was sent.
        notifyVolume(audioData, readCount);

        if (System.currentTimeMillis() - lastLogTime > 1000 * 20) {
          Log.d(TAG, "read:" + readCount);
          lastLogTime = System.currentTimeMillis();
        }
      } else {
        // A negative count ends the loop. The recorder is released unless it is already stopped,
        // and onEnd still fires afterwards.
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_STOPPED) {
          releaseRecord();
        }
        break;
      }
    }

    notifyEnd();

    // mark recording as ended
    RecordingStateUtil.setRecording(this.context, false);

    Log.d(TAG,"audiotask end");
  }

  public void setListener(AudioTaskListener listener) {
    this.listener = listener;
  }

  public void setVolumeListener(VolumeListener listener) {
    this.volumeListener = listener;
  }

  /**
   * Sums the squares of the samples at odd indices 1, 3, 5 and so on, divides by the full size,
   * divides by 100000 and halves. For 320 samples whose odd entries are all 1000: 160 × 1,000,000
   * = 160,000,000, / 320 = 500,000, / 100000 = 5, >> 1 = 2, so the volume is 2.0. A zero-length
   * read gives 0/0 = NaN, which casts to int 0.
   */
  private void notifyVolume(short[] audioData, int readSize) {
    if (volumeListener != null) {
      long sum = 0;
      int size = Math.min(readSize, audioData.length);
      for (int i = 1; i < size; i = i + 2) {
        sum = sum + audioData[i] * audioData[i];
      }
      double volume = Math.abs((int) ((float) sum / size) / 100000) >> 1;

      volumeListener.onVolume(volume);
    }
  }

  /**
   * Microphone source at 16 kHz mono PCM16, with a buffer 20 times the platform minimum.
   */
  private void createRecord() {
    int sampleRate = 16000;
    int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    // The audio data format: PCM 16 bit per sample
    int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

    recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, channelConfig,
        audioFormat, 20 * minBufferSize);
  }

  /**
   * An IllegalStateException from stop() is logged, and release() still runs. The recorder is left
   * null, so it must be recreated before any further use.
   */
  private void releaseRecord() {
    Log.i(TAG, "release audio record");
    try {

        recorder.stop();

    }catch(IllegalStateException e){
      Log.e(TAG,"AudioRecord is in illegal state",e);
    }

    recorder.release();
    recorder = null;
  }

  private void notifyStart() {
    if (listener != null) {
      listener.onStart();
    }
  }

  private void notifyEnd() {
    if (listener != null) {
      listener.onEnd();
    }
  }

  private void notifyError(ErrorCode code) {
    if (listener != null) {
      listener.onError(code);
    }
  }

  public boolean isRunning() {
    return running;
  }


  /**
   * Drops frames held from an earlier VAD session and starts a fresh, reset detector built on the
   * listener passed to the constructor.
   */
  public void enableVad() {
    pendingFrames.clear();
    vadDetector = new SpeechDetector(vadListener);
    vadDetector.reset();
  }

  /**
   * With no detector, the next frame read flushes any held frames ahead of itself.
   */
  public void disableVad() {
    vadDetector = null;
  }
}
