/*
 * Speech session whose start message is a JSON object describing the audio format, client, device
 * and location; connection handling, audio streaming and result parsing are inherited from
 * SpeechSession, which sends this message once the socket opens.
 */
package com.torsazo.streaming.recognizer;

import android.os.Build;
import android.util.Log;

import com.torsazo.streaming.location.Location;
import com.torsazo.streaming.util.SdkConstants;
import com.torsazo.streaming.util.StringUtils;

import java.net.URI;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

/**
 * <pre>
 * 语音识别会话，完成一次完整的语音识别
 *
 *
 */
public class AsrSession extends SpeechSession {

  private static final String logTag = AsrSession.class.getName();

  public AsrSession(URI serverUri,
      BlockingQueue<short[]> audioQueue,
      String apiKey,
      String deviceId,
      Location location,
      SessionListener listener,
      String sdkVersion,
      int connectTimeout,
      int readTimeout,
      int quality) {
    super(serverUri,
        audioQueue,
        apiKey,
        deviceId,
        location,
        listener,
        sdkVersion,
        connectTimeout,
        readTimeout,
        quality);
  }

  @Override
  protected JSONObject buildStartMessage() {
    JSONObject start = new JSONObject();
    try {
      start.put("signal", "start");
      start.put("Accept-Encoding", "gzip");
      // The quality parameter mirrors the Speex quality chosen in SpeechSession: level 2 gives 8,
      // level 1 gives 7, anything else 4.
      start.put("Content-Type", "audio/x-speex-by-frame-wb;rate=16000"
          + (getQuality() == 2 ? ";quality=8" : (getQuality() == 1 ? ";quality=7" : ";quality=4")));
      start.put("apikey", getApiKey());
      start.put("source", SdkConstants.getSdkPackage());
      start.put("argv0", getApiKey());
      start.put("argv1", Build.MODEL + "-" + Build.VERSION.RELEASE + "-" + getSdkVersion());
      start.put("argv2", getLocation().serialize());
      start.put("argv3", getDeviceId());
      // A new random UUID is generated for every session.
      start.put("argv4", StringUtils.randomUuid());
      start.put("param0", getLocation().getCity());
      start.put("device-id", getDeviceId());
      // With org.json a null value removes the key, so user-id is omitted when the recognizer's
      // userId was never set.
      start.put("user-id", getUserId());

      // Both flags are sent only when enabled, never as a disabled value.
      if (isSilenceDetection()) {
        start.put("silence_detection", "enable");
      }

      if (isPartialResult()) {
        start.put("partial_result", "enable");
      }
    } catch (Exception e) {
      // Any failure is logged, and the partly filled object is still returned and sent.
      Log.e(logTag, e.getMessage(), e);
    }

    return start;
  }
}
