/*
 * Runs one recognition round over a WebSocket. Once connected, onOpen sends the subclass's start
 * message, and the server's server_ready reply starts AudioSendThread, which streams Speex frames
 * from audioQueue. Text messages carry partial results, speech end, silence and errors; binary
 * frames collect the final response, which result_end decodes (gunzipping when onebox_header asked
 * for gzip) and routes by its status. Every outcome goes to the SessionListener through notify
 * methods that stay silent after cancel and report at most one error.
 */
package com.torsazo.streaming.recognizer;

import com.torsazo.be.streaming.speex.SpeexBand;
import com.torsazo.be.streaming.speex.SpeexWrapper;
import com.torsazo.be.streaming.speex.SpeexWrapperMode;
import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.location.Location;
import com.torsazo.streaming.reader.TextReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 * 语音识别会话，完成一轮识别
 *
 *
 */
public abstract class SpeechSession extends WebSocketClient {

  private static final String simpleName = SpeechSession.class.getSimpleName();

  /**
   * These flags are volatile because the caller, the socket thread and the audio thread each write
   * or read them.
   */
  private volatile boolean cancelled;
  volatile boolean finished;
  volatile boolean stopImmediately;
  private volatile boolean resultReceived;
  /**
   * Set after the first reported error, so later failures of the same session, such as the close
   * that follows, are not reported again.
   */
  private boolean errorReported;
  SpeexWrapper encoder;
  private boolean silenceDetection;
  private boolean partialResult;
  private Location location;
  private String deviceId;
  private String apiKey;
  private String sdkVersion;
  private int quality;
  private String userId;
  /**
   * Set from the onebox_header message; it decides whether result_end gunzips responseBuffer.
   */
  private boolean gzipResponse;
  private ByteArrayOutputStream responseBuffer;

  BlockingQueue<short[]> audioQueue;
  private SessionListener listener;
  /**
   * A Thread can be started only once, so this session streams audio for one round only.
   */
  private AudioSendThread audioThread = new AudioSendThread(this);
  private FileOutputStream recordStream = null;

  public SpeechSession(
      URI serverUri,
      BlockingQueue<short[]> audioQueue,
      String apiKey,
      String deviceId,
      Location location,
      SessionListener listener,
      String sdkVersion,
      int connectTimeout,
      int readTimeout,
      int quality) {
    super(serverUri, new Draft_6455(), null, connectTimeout);
    // The library's timer takes whole seconds, so the millisecond value is truncated: 10000
    // becomes 10 and 1500 becomes 1.
    setConnectionLostTimeout(readTimeout / 1000);
    this.audioQueue = audioQueue;
    this.deviceId = deviceId;
    this.userId = "";
    this.location = location;
    this.apiKey = apiKey;
    this.listener = listener;
    this.responseBuffer = new ByteArrayOutputStream();
    this.sdkVersion = sdkVersion;
    this.silenceDetection = true;
    this.quality = quality;

    // Speex wideband encoder; quality 2 maps to 8, 1 to 7 and anything else to 4, matching the
    // quality parameter AsrSession puts in the start message.
    this.encoder = new SpeexWrapper(
        SpeexBand.WIDEBAND,
        quality == 2 ? 8 : (quality == 1 ? 7 : 4),
        SpeexWrapperMode.ENCODE);
  }

  public boolean isCancelled() {
    return cancelled;
  }

  /**
   * The flag is set first, so the audio thread, once woken by the interrupt, closes the socket
   * instead of sending the end signal; join blocks the caller until that thread ends and returns
   * at once if it never started.
   */
  public void cancel() {
    cancelled = true;
    audioThread.interrupt();
    try {
      audioThread.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onOpen(ServerHandshake handshake) {
    // The start message is sent as soon as the handshake completes; audio frames wait for the
    // server_ready reply.
    send(buildStartMessage().toString());
  }

  @Override
  public void connect() {
    super.connect();
  }

  @Override
  public void onMessage(String message) {
    try {
      JSONObject json = new JSONObject(message);
      String type = json.getString("type");
      if (type.equals("server_ready")) {
        audioThread.start();
      } else if (type.equals("speech_end")) {
        // A blank transcript is treated as no speech: NO_SPEECH is reported and the socket closed.
        // Otherwise the text goes to onSpeechEnd and marks the result as received, which stops
        // further audio.
        if (json.getString("content").trim().length() == 0) {
          notifyError(ErrorCode.NO_SPEECH);
          close(); // error
        } else {
          notifySpeechEnd(json.getString("content"));
        }
      } else if (type.equals("server_error")) {
        notifyError(ErrorCode.SYSTEM_ERROR);
        close(); // error
      } else if (type.equals("result_end")) {
        // The binary frames collected so far form the response body; it is gunzipped first if
        // gzipResponse is set and then decoded as UTF-8.
        ByteArrayInputStream responseStream = new ByteArrayInputStream(responseBuffer.toByteArray());
        TextReader reader = new TextReader(responseStream, gzipResponse);
        String jsonResult = reader.readString();
        reader.close();
        JSONObject jsonObject = new JSONObject(jsonResult);
        String status = jsonObject.getString("status").toLowerCase(Locale.ROOT);
        // Status is compared in lower case: invalid_input_format becomes LONG_SPEECH,
        // server_internal_error becomes SYSTEM_ERROR, and any other status passes the full JSON to
        // onResult.
        if (status.equals("invalid_input_format")) {
          notifyError(ErrorCode.LONG_SPEECH);
        } else if (status.equals("server_internal_error")) {
          notifyError(ErrorCode.SYSTEM_ERROR);
        } else {
          notifyResult(jsonResult);
        }
        // The session always closes after result_end, whatever the status.
        close(); // finish
      } else if (type.equals("onebox_header")) {
        String contentEncoding = json.getJSONObject("content").getString("Content-Encoding");
        gzipResponse = contentEncoding.equals("gzip");
      } else if (type.equals("partial_result")) {
        String text = json.getString("content").trim();
        // is_fake is optional and defaults to false, but fixed_content is required: without it
        // getString throws and the catch below reports SYSTEM_ERROR.
        boolean isFake = json.has("is_fake") ? json.getBoolean("is_fake") : false;
        String fixedContent = json.getString("fixed_content").trim();

        if (text.length() != 0) {
          notifyPartialResult(text, isFake, fixedContent);
        }
      } else if (type.equals("silence")) {
        notifySilence();
      }

    } catch (Exception e) {
      // Any parse or decode failure, including a message without a type field, ends the session
      // with SYSTEM_ERROR.
      e.printStackTrace();
      notifyError(ErrorCode.SYSTEM_ERROR);
      close(); // error
    }
  }

  @Override
  public void onMessage(ByteBuffer buffer) {
    try {
      // Frames are appended in arrival order and the buffer is never cleared, so all binary data
      // of the session forms one response.
      responseBuffer.write(buffer.array());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onClose(int code, String reason, boolean remote) {
    // Any close code other than normal reports NETWORK_ERROR; errorReported keeps this from
    // repeating an error already sent, and notifyError skips it after cancel.
    if (CloseFrame.NORMAL != code) {
      notifyError(ErrorCode.NETWORK_ERROR);
    }
  }

  @Override
  public void onError(Exception e) {
    e.printStackTrace();
    notifyError(ErrorCode.NETWORK_ERROR);
    close(); // error
  }

  protected String getApiKey() {
    return apiKey;
  }

  protected String getDeviceId() {
    return deviceId;
  }

  protected String getSdkVersion() {
    return sdkVersion;
  }

  protected Location getLocation() {
    return location;
  }

  public boolean isSilenceDetection() {
    return silenceDetection;
  }

  public void setSilenceDetection(boolean flag) {
    this.silenceDetection = flag;
  }

  public boolean isPartialResult() {
    return partialResult;
  }

  public void setPartialResult(boolean flag) {
    this.partialResult = flag;
  }

  protected int getQuality() {
    return quality;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * <pre>
   * 构建语音开始消息
   *
   *
   */
  protected abstract JSONObject buildStartMessage();

  /**
   * <pre>
   * 构建语音结束消息
   *
   *
   */
  final JSONObject buildEndSignal() {
    JSONObject json;
    try {
      json = new JSONObject().put("signal", "end");
    } catch (JSONException e) {
      e.printStackTrace();
      json = new JSONObject();
    }
    return json;
  }

  /**
   * <pre>
   * 结束发送音频；stopImmediately为false时先发送队列中剩余的音频
   *
   *
   */
  public void finishSending(boolean stopImmediately) {
    // Only the first call counts; the interrupt wakes the audio thread blocked in take, so it can
    // drain or drop queued audio and send the end signal.
    if (!finished) {
      finished = true;
      this.stopImmediately = stopImmediately;
      audioThread.interrupt();
    }
  }

  public boolean isResultReceived() {
    return resultReceived;
  }

  /**
   * <pre>
   * notify语音识别结果已完全接收
   *
   *
   */
  private void markResultReceived() {
    resultReceived = true;
  }

  /**
   * <pre>
   * 建立连接
   *
   *
   */
  public void startSession() {
    // Connects asynchronously; everything after this is driven by the WebSocket callbacks.
    connect();
  }

  /**
   * <pre>
   * 通知开始采集发送音频
   *
   *
   */
  final void notifyStartSendData() {
    if (!isCancelled()) {
      listener.onStartSendData();
    }
  }

  /**
   * <pre>
   * 通知停止采集发送音频
   *
   *
   */
  final void notifyStopSendData() {
    if (!isCancelled()) {
      listener.onStopSendData();
    }
  }

  private void notifySilence() {
    // Silence also counts as a received result, so the audio thread stops sending after its
    // current buffer.
    if (!isResultReceived()) {
      markResultReceived();
    }

    if (!isCancelled()) {
      listener.onSilence();
    }
  }

  /**
   * <pre>
   * notify语音识别结果
   *
   * @param jsonResult 识别结果
   *
   */
  private void notifyResult(String jsonResult) {
    if (!isResultReceived()) {
      markResultReceived();
    }

    if (!isCancelled()) {
      listener.onResult(jsonResult);
    }
  }

  /**
   * <pre>
   * 语音识别结果
   *
   * @param hypo 识别结果
   *
   */
  private void notifySpeechEnd(String hypo) {
    if (!isResultReceived()) {
      markResultReceived();
    }

    if (!isCancelled()) {
      listener.onSpeechEnd(hypo);
    }
  }

  /**
   * <pre>
   * notify语音识别错误
   *
   * @param code 语音识别错误代码
   *
   */
  private void notifyError(ErrorCode code) {
    if (!isCancelled()) {
      // Exceptions thrown by the listener are swallowed and the flag is set even then, so at most
      // one error reaches the listener per session.
      if (!errorReported) {
        try {
          listener.onError(code);
        } catch (Exception e) {
          e.printStackTrace();
        }
        errorReported = true;
      }
    }
  }

  private void notifyPartialResult(String hypo, boolean isFake, String fixedContent) {
    // Partial results do not mark the result as received, so audio keeps flowing.
    if (!isCancelled()) {
      listener.onPartialResult(hypo, isFake, fixedContent);
    }
  }
}
