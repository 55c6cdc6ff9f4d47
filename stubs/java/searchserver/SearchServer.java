// Stand-in for the search server behind https://search.example/search/qa, which answers the car's
// quick queries. It serves HTTPS on loopback with a key it makes at its start (the running JDK's
// keytool, for the host's name), records every query string and answers each request with the JSON
// its caller gives it (404 while there is none). trust() makes the JVM's HTTPS connections trust it.
package searchserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SearchServer {
  /** The decoded query string of every request, oldest first. */
  public final List<String> queries = new CopyOnWriteArrayList<String>();
  /** The JSON every request gets. */
  public volatile String answer;
  private final HttpsServer server;
  private final SSLContext ssl;

  /** Listens on host (which must resolve to a loopback address) and port. */
  public SearchServer(String host, int port, String answer) throws Exception {
    this.answer = answer;
    InetAddress address = InetAddress.getByName(host);
    if (!address.isLoopbackAddress()) {
      throw new IllegalArgumentException(host + " is not a loopback address");
    }
    ssl = tls(host);
    server = HttpsServer.create(new InetSocketAddress(address, port), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(ssl));
    server.createContext("/", exchange -> {
      queries.add(exchange.getRequestURI().getQuery());
      // Every request gets the same JSON whatever its query asks, where a real search server's
      // reply depends on the query.
      String body = this.answer;
      byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
      exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
  }

  /**
   * A TLS context with a key made for host by the running JDK's keytool, which it also trusts; the
   * speech server stand-in serves with one too.
   */
  public static SSLContext tls(String host) throws Exception {
    char[] pass = "search".toCharArray();
    File store = new File(Files.createTempDirectory("search").toFile(), "key.p12");
    store.getParentFile().deleteOnExit();
    store.deleteOnExit();
    Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
        "-keyalg", "RSA", "-alias", "search", "-dname", "CN=" + host, "-ext", "SAN=dns:" + host, "-validity", "2",
        "-storetype", "PKCS12",
        "-keystore", store.getPath(), "-storepass", "search").inheritIO().start();
    if (keytool.waitFor() != 0) {
      throw new IllegalStateException("keytool failed");
    }
    KeyStore keys = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(store)) {
      keys.load(in, pass);
    }
    KeyManagerFactory km = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    km.init(keys, pass);
    TrustManagerFactory tm = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    tm.init(keys);
    SSLContext ssl = SSLContext.getInstance("TLS");
    ssl.init(km.getKeyManagers(), tm.getTrustManagers(), null);
    return ssl;
  }

  /** Makes this server's certificate the one HTTPS connections of this JVM trust. */
  public SearchServer trust() {
    HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    return this;
  }

  public void stop() {
    server.stop(0);
  }
}
