/*
 * Turns text into a speech-synthesis URL and plays it through the shared MediaPlayerHelper. speak
 * builds a query from fixed parameters, the device id, the text and the current time, appends it
 * to the service URL and queues it with play(); stop forwards to the helper.
 */
package com.torsazo.car.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SynthesisPlayer {

  public void speak(Context context, String content,
                    final MediaPlayer.OnCompletionListener listener) {
    String queryString = buildQuery(content);
    String url = "http://tts.example/api/synthesis?" + queryString;

    MediaPlayerHelper.getInstance().play(context, url, listener);
  }

  public void stop() {
    MediaPlayerHelper.getInstance().stop();
  }

  private String buildQuery(String content) {
    Map<String, String> params = new HashMap<String, String>();
    params.put("product", "YOUR_PRODUCT_ID");
    params.put("nettype", "wifi");
    params.put("device_id", getDeviceId());

    params.put("text", content);
    // The millisecond timestamp makes each request URL differ, even for repeated text.
    params.put("timestamp", String.valueOf(System.currentTimeMillis()));
    params.put("voice", "female");
    params.put("language", "unknown");

    return encodeParams(params, "UTF-8");
  }

  public static String getDeviceId() {
    String manufacturer = Build.MANUFACTURER;
    String model = Build.MODEL;
    // For example, manufacturer "Maker" with model "Maker Z1" gives "maker z1", and with model
    // "Z1" gives "maker Z1", where the model keeps its case.
    if (model.startsWith(manufacturer)) {
      return model.toLowerCase();
    }
    return manufacturer.toLowerCase() + " " + model;
  }

  /**
   * Builds key=value pairs, URL-encoded in the given charset so that spaces become '+'. Every
   * pair, including the last, ends with '&'.
   */
  private String encodeParams(Map<String, String> params, String paramsEncoding) {
    StringBuilder encodedParams = new StringBuilder();
    try {
      // HashMap iteration order is unspecified, so parameter order in the query can vary.
      for (Map.Entry<String, String> entry : params.entrySet()) {
        encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
        encodedParams.append('=');
        encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
        encodedParams.append('&');
      }
      return encodedParams.toString();
    } catch (UnsupportedEncodingException uee) {
      throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
    }
  }

}
