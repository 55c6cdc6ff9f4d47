// Stand-in for the speech server behind wss://speech.example:55555/websocket/... (asr, semantic,
// onebox). It speaks the client's protocol on loopback, over TLS with a key made at its first start
// (SearchServer.tls, for the host's name), which it makes the JVM's default TLS context trust:
// start message -> server_ready; the first audio frame -> partial_result; the end signal ->
// speech_end, onebox_header, the gzipped answer as a binary frame, result_end and close(1000). The
// recognised text and the answer JSON are what its caller gives it (constructor or, from main,
// files); with no answer it replies server_error. It stops itself after its lifetime.
package speechserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.SSLContext;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import searchserver.SearchServer;

public class SpeechServer extends WebSocketServer {
  private static SSLContext ssl;
  private final String text;
  private final String answer;
  private final CountDownLatch started = new CountDownLatch(1);
  private final CountDownLatch stopped = new CountDownLatch(1);
  /** The paths the clients asked for, the text frames they sent and the count of audio frames. */
  public final List<String> paths = new CopyOnWriteArrayList<String>();
  public final List<String> received = new CopyOnWriteArrayList<String>();
  public final AtomicInteger audioFrames = new AtomicInteger();

  /** Listens on host (which must resolve to a loopback address) and port. */
  public SpeechServer(String host, int port, String text, String answer) throws UnknownHostException {
    super(new InetSocketAddress(loopback(host), port));
    this.text = text;
    this.answer = answer;
    setReuseAddr(true);
    setWebSocketFactory(new DefaultSSLWebSocketServerFactory(ssl(host)));
  }

  /** The TLS context, made once; it becomes the JVM's default, so wss:// clients trust it. */
  private static synchronized SSLContext ssl(String host) {
    if (ssl == null) {
      try {
        ssl = SearchServer.tls(host);
        SSLContext.setDefault(ssl);
      } catch (Exception e) {
        throw new IllegalStateException(e);
      }
    }
    return ssl;
  }

  /** Starts listening and returns once bound; the server stops by itself after lifetimeMs. */
  public SpeechServer startFor(final long lifetimeMs) throws InterruptedException {
    start();
    if (!started.await(10, TimeUnit.SECONDS)) {
      throw new IllegalStateException("speech server did not start");
    }
    Thread timer = new Thread(() -> {
      try {
        if (!stopped.await(lifetimeMs, TimeUnit.MILLISECONDS)) {
          shutdown();
        }
      } catch (InterruptedException e) {
        // ends the timer
      }
    });
    timer.setDaemon(true);
    timer.start();
    return this;
  }

  public void shutdown() {
    try {
      stop(1000);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
    stopped.countDown();
  }

  private static InetAddress loopback(String host) throws UnknownHostException {
    InetAddress address = InetAddress.getByName(host);
    if (!address.isLoopbackAddress()) {
      throw new IllegalArgumentException(host + " is not a loopback address");
    }
    return address;
  }

  @Override
  public void onStart() {
    started.countDown();
  }

  @Override
  public void onOpen(WebSocket conn, ClientHandshake handshake) {
    paths.add(handshake.getResourceDescriptor());
  }

  @Override
  public void onMessage(WebSocket conn, String message) {
    received.add(message);
    JsonElement signal = JsonParser.parseString(message).getAsJsonObject().get("signal");
    String name = signal == null ? null : signal.getAsString();
    if ("start".equals(name)) {
      conn.send(frame("server_ready", null).toString());
    } else if ("end".equals(name)) {
      answer(conn);
    }
  }

  @Override
  public void onMessage(WebSocket conn, ByteBuffer audio) {
    audioFrames.incrementAndGet();
    // The audio bytes are only counted and never decoded, so the single partial_result on each
    // connection always carries the fixed text. A real recogniser would derive that text from the
    // sound.
    if (conn.getAttachment() == null && !text.isEmpty()) {
      conn.setAttachment(Boolean.TRUE);
      JsonObject partial = frame("partial_result", new JsonPrimitive(text));
      partial.addProperty("fixed_content", text);
      conn.send(partial.toString());
    }
  }

  private void answer(WebSocket conn) {
    if (answer == null) {
      conn.send(frame("server_error", null).toString());
      return;
    }
    // The recognised text and the gzipped answer below are the fixed values the caller gave. They
    // do not depend on the audio or the start message the client sent.
    conn.send(frame("speech_end", new JsonPrimitive(text)).toString());
    if (text.trim().isEmpty()) {
      return;
    }
    JsonObject header = new JsonObject();
    header.addProperty("Content-Encoding", "gzip");
    conn.send(frame("onebox_header", header).toString());
    conn.send(gzip(answer));
    conn.send(frame("result_end", null).toString());
    conn.close(1000);
  }

  private static JsonObject frame(String type, JsonElement content) {
    JsonObject json = new JsonObject();
    json.addProperty("type", type);
    if (content != null) {
      json.add("content", content);
    }
    return json;
  }

  private static byte[] gzip(String body) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
      zip.write(body.getBytes(StandardCharsets.UTF_8));
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    return out.toByteArray();
  }

  @Override
  public void onClose(WebSocket conn, int code, String reason, boolean remote) {
  }

  @Override
  public void onError(WebSocket conn, Exception ex) {
    ex.printStackTrace();
  }

  /**
   * Arguments: host, port, a file with the recognised text, a file with the answer JSON, lifetime
   * in seconds.
   */
  public static void main(String[] args) throws Exception {
    String text = new String(Files.readAllBytes(Paths.get(args[2])), StandardCharsets.UTF_8).trim();
    String answer = new String(Files.readAllBytes(Paths.get(args[3])), StandardCharsets.UTF_8);
    SpeechServer server = new SpeechServer(args[0], Integer.parseInt(args[1]), text, answer)
        .startFor(Long.parseLong(args[4]) * 1000);
    server.stopped.await();
  }
}
