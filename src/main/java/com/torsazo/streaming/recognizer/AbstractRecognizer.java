/*
 * Base of the recognizers: it holds connection and request settings, checks connectivity, and asks
 * a subclass for a SpeechSession that streams audio from the caller's queue. Session events come
 * back through one SocketCallback, which posts them to a main-looper handler, so the caller's
 * RecognizerListener runs on the main thread. stopSpeech and cancelSpeech act only on a session
 * that startSpeech created.
 */
package com.torsazo.streaming.recognizer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.torsazo.streaming.location.Location;
import com.torsazo.streaming.util.CodeMapper;
import com.torsazo.streaming.util.DeviceIdUtil;

import java.util.concurrent.BlockingQueue;

public abstract class AbstractRecognizer {
  private Context context;
  private String sdkVersion;
  /**
   * Every RecognizerListener call is posted through this main-looper handler, whichever thread
   * produced the event.
   */
  Handler handler = new Handler(Looper.getMainLooper());
  private int connectTimeout;
  private int readTimeout;
  private boolean silenceDetection;
  private boolean partialResult;
  private String userId;
  private Location location;
  private String partner;
  private String host;
  private String deviceId;
  private RecognizerState state = RecognizerState.INIT;
  private SpeechSession session;
  /**
   * One listener instance serves every session this recognizer creates.
   */
  private SessionListener listener = new SocketCallback(this);
  private ConnectivityManager connectivityManager;
  RecognizerListener callback;

  public AbstractRecognizer(Context context, RecognizerListener callback, String partner) {
    // Keeping only the application context means an Activity passed in is not held by the
    // recognizer.
    this.context = context.getApplicationContext();
    this.callback = callback;
    this.deviceId = DeviceIdUtil.generateDeviceId(this.context);
    this.sdkVersion  = "11500";
    // Defaults: 10000 ms for both timeouts and silence detection on; partialResult stays false
    // until setPartialResult(true).
    this.connectTimeout = 10000;
    this.readTimeout = 10000;
    this.silenceDetection = true;
    this.partner = partner;
    this.host = "speech.example:55555";
    this.location = new Location();
    connectivityManager = (ConnectivityManager)
        this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
    this.state = RecognizerState.INIT;
  }

  public void setConnectTimeout(int timeout) {
    this.connectTimeout = timeout;
  }

  public void setReadTimeout(int timeout) {
    this.readTimeout = timeout;
  }

  public void setSilenceDetection(boolean flag) {
    this.silenceDetection = flag;
  }

  public void setPartialResult(boolean flag) {
    this.partialResult = flag;
  }

  public void setLocation(Location location) {
    this.location = location;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  protected String getUserId() {
    return this.userId;
  }

  public void startSpeech(BlockingQueue<short[]> audioQueue, String query) {
    Log.d("AbstractRecognizer", "startSpeech");
    this.state = RecognizerState.RECOGNIZING;
    NetworkInfo info = connectivityManager.getActiveNetworkInfo();
    // Without a connected active network no session is created; the caller instead gets
    // onError(NO_NETWORK) posted to the main thread.
    if (info == null || !info.isConnected()) {
      state = RecognizerState.CANCEL;
      handler.post(new NoNetworkTask(this));
      return;
    }

    // The network type and subtype are mapped to a quality level that AsrSession uses for the
    // Speex encoder setting and the Content-Type.
    int quality = CodeMapper.mapCode(info.getType(), info.getSubtype());
    // Settings are copied into the session here, so setters called later apply only to the next
    // startSpeech.
    session = createSession(audioQueue, quality, query);
    session.startSession();
  }

  /**
   * Stopping keeps the session, so results still in flight are delivered; stopImmediately true
   * drops audio still queued.
   */
  public void stopSpeech(boolean stopImmediately) {
    this.state = RecognizerState.STOPED;
    stopSession(stopImmediately);
  }

  public void cancelSpeech() {
    this.state = RecognizerState.CANCEL;
    cancelSession();
  }

  protected boolean isSilenceDetection() {
    return silenceDetection;
  }

  protected boolean isPartialResult() {
    return partialResult;
  }

  protected String getDeviceId() {
    return deviceId;
  }

  protected String getSdkVersion() {
    return sdkVersion;
  }

  protected abstract SpeechSession createSession(BlockingQueue<short[]> audioQueue, int quality,
      String query);

  protected SessionListener getListener() {
    return listener;
  }

  protected int getConnectTimeout() {
    return connectTimeout;
  }

  protected int getReadTimeout() {
    return readTimeout;
  }

  protected String getPartner() {
    return partner;
  }

  protected String getHost() {
    return host;
  }

  protected Location getLocation() {
    return location;
  }

  /**
   * session.cancel() blocks until the audio thread ends; onCancel is posted only if a session
   * existed, so cancelling before startSpeech produces no callback.
   */
  private void cancelSession() {
    if (session != null) {
      session.cancel();
      session = null;
      handler.post(new CancelTask(this));
    }
  }

  private void stopSession(boolean stopImmediately) {
    if (session != null) {
      session.finishSending(stopImmediately);
    }
  }
}
