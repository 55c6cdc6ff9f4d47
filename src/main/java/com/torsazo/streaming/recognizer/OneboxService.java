/*
 * Each recognition builds a fresh AsrSession from the settings inherited from AbstractRecognizer
 * and a URI that adds the partner, channel and query. Channel is read when a session is created,
 * so setChannel affects only later sessions. The remaining per-session switches are copied onto
 * the session right after it is built.
 */
package com.torsazo.streaming.recognizer;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.BlockingQueue;

/**
 * Onebox recognition: the speech goes to the onebox endpoint, which answers with the recognised
 * text and the answer JSON. The query (e.g. "public.navigation") and the channel travel in the URI.
 */
public class OneboxService extends AbstractRecognizer {

  private String apiKey;
  private String outputDir;
  private String channel;

  public OneboxService(
      Context context,
      String apiKey,
      RecognizerListener callback,
      String partner) {
    super(context, callback, partner);
    this.apiKey = apiKey;
  }

  public void setOutputDir(String outputDir) {
    this.outputDir = outputDir;
  }

  public void setChannel(String channel) {
    this.channel = channel;
  }

  @Override
  protected SpeechSession createSession(
      BlockingQueue<short[]> audioQueue,
      int quality,
      String query) {
    SpeechSession session =
        new AsrSession(
            buildUri(query),
            audioQueue,
            this.apiKey,
            getDeviceId(),
            getLocation(),
            getListener(),
            getSdkVersion(),
            getConnectTimeout(),
            getReadTimeout(),
            quality);

    // These are plain values copied at creation, so changing the recognizer's settings later does
    // not reach a running session.
    session.setSilenceDetection(isSilenceDetection());
    session.setPartialResult(isPartialResult());
    session.setUserId(getUserId());

    return session;
  }

  private URI buildUri(String query) {
    URI uri = null;
    try {
      // e.g. partner p, channel "car" and query "public.navigation" give
      // ".../websocket/onebox?partner=p&channel=car&query=public.navigation"; a null channel or
      // query drops its parameter, and values are inserted as they are, unencoded.
      String url = "wss://" + getHost() + "/websocket/onebox?partner=" + getPartner()
          + (channel == null ? "" : "&channel=" + channel)
          + (query == null ? "" : "&query=" + query);
      uri = new URI(url);
    } catch (URISyntaxException e) {
      // If the string is not a valid URI, the error is only logged, and null is returned and
      // handed to AsrSession.
      Log.e("OneboxService", e.getMessage(), e);
    }

    return uri;
  }
}
