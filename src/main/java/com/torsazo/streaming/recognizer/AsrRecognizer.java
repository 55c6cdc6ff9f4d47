/*
 * Recognizer whose sessions connect to the asr endpoint path of the configured host; it inherits
 * everything else and differs from SemanticRecognizer only in that path.
 */
package com.torsazo.streaming.recognizer;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.BlockingQueue;

public class AsrRecognizer extends AbstractRecognizer {

  private String apiKey;

  public AsrRecognizer(
      Context context,
      String apiKey,
      RecognizerListener callback,
      String partner) {
    super(context, callback, partner);
    this.apiKey = apiKey;
  }

  /**
   * Builds an AsrSession from the current settings; userId is passed as is, so it is null unless
   * setUserId was called.
   */
  @Override
  protected SpeechSession createSession(
      BlockingQueue<short[]> audioQueue,
      int quality,
      String query) {
    SpeechSession session =
        new AsrSession(
            buildUri(),
            audioQueue,
            this.apiKey,
            getDeviceId(),
            getLocation(),
            getListener(),
            getSdkVersion(),
            getConnectTimeout(),
            getReadTimeout(),
            quality);

    session.setSilenceDetection(isSilenceDetection());
    session.setPartialResult(isPartialResult());
    session.setUserId(getUserId());

    return session;
  }

  private URI buildUri() {
    URI uri = null;
    try {
      // The partner is appended without encoding, so characters not legal in a URI make
      // construction fail, and the method then logs and returns null.
      String url = "wss://" + getHost() + "/websocket/asr?partner=" + getPartner();
      uri = new URI(url);
    } catch (URISyntaxException e) {
      Log.e("SemanticRecognizer", e.getMessage(), e);
    }

    return uri;
  }
}
