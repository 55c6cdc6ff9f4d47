/*
 * Drives SpeechClient end to end under Robolectric. Each test calls start to take the
 * SpeechService from AppHost and hand it the start intent. It then feeds audio through host.speak,
 * while a local SpeechServer scripts the recognized text and the answer. Every listener callback
 * becomes a prefixed string on a blocking queue, and await pumps the main looper until the wanted
 * prefix appears, so tests check the order of events rather than their timing. tearDown releases
 * the shared client singleton, destroys the service holder, stops any server and clears
 * engine.stub.text, so no state carries into the next test.
 */
package com.torsazo.streaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.torsazo.be.speech.recognizer.jni.ACTION_CODE;
import com.torsazo.be.speech.recognizer.jni.GrammarCompiler;
import com.torsazo.car.AppHost;
import com.torsazo.streaming.location.Location;
import com.torsazo.streaming.reader.TextReader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import speechserver.SpeechServer;

/**
 * The speech jobs as the app drives them through SpeechClient, with the microphone fed by the test
 * through Robolectric's AudioRecord shadow, the native stand-ins and the speech server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechStackTest {
  /**
   * The server's answer body; tests parse it and the received result again before comparing, so
   * key order and spacing do not matter.
   */
  private static final String ANSWER = "{\"status\":\"success\",\"content\":[{\"status\":\"ok\"}]}";

  @Rule public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * A process-wide singleton that outlives a single test, so only the release in tearDown resets
   * it between tests.
   */
  private final SpeechClient client = SpeechClient.getInstance();
  /**
   * Callbacks can arrive off the test thread, so a thread-safe queue is used; its timed poll lets
   * await alternate between running the looper and reading events.
   */
  private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
  /**
   * Volume readings are kept apart from events so their flood never hides the event await is
   * looking for; the copy-on-write list lets Collections.max read while callbacks still add.
   */
  private final List<Double> volumes = new CopyOnWriteArrayList<Double>();
  private final Application app = RuntimeEnvironment.getApplication();
  private AppHost host;
  private SpeechService service;
  private SpeechServer server;

  /** Records every callback the app would get, in order. */
  private final Listener listener = new Listener();

  /**
   * One object serves both interfaces, so the same listener can be passed to setHotwordListener.
   */
  private class Listener implements RecognitionListener, HotwordCallback {
    public void onVoiceAction(String result) { events.add("voice:" + result); }
    public void onResult(String json) { events.add("result:" + json); }
    public void onReady() { events.add("ready"); }
    public void onStartRecord() { events.add("start"); }
    public void onStopRecord() { events.add("stop"); }
    public void onError(ErrorCode error) { events.add("error:" + error); }
    public void onVolumn(double volume) { volumes.add(volume); }
    public void onCancel() { events.add("cancel"); }
    /**
     * Only the text is recorded; isFake and fixedContent are dropped.
     */
    public void onPartialResult(String result, boolean isFake, String fixedContent) { events.add("partial:" + result); }
    public void onSpeechEnd(String hypo) { events.add("end:" + hypo); }
    public void onHotword() { events.add("hotword"); }
  }

  @Before
  public void setUp() {
    host = new AppHost();
  }

  @After
  public void tearDown() {
    client.release();
    host.speech.destroy();
    // server stays null in tests that never call serve.
    if (server != null) {
      server.shutdown();
    }
    System.clearProperty("engine.stub.text");
  }

  /**
   * With no contacts given, the varargs array is empty rather than null.
   */
  private void start(boolean online, boolean offline, String... contacts) {
    service = host.speech.get();
    Bundle conf = new Bundle();
    conf.putString("params_appkey", "appkey");
    conf.putString("params_apikey", "apikey");
    conf.putString("params_partner", "partner");
    // The work folder is the per-test temporary folder, so model files and words.txt never leak
    // between tests.
    conf.putString("params_filepath", tmp.getRoot().getPath());
    conf.putBoolean("params_enable_online", online);
    conf.putBoolean("params_enable_offline", offline);
    conf.putStringArray("params_contacts", contacts);
    client.setClientListener(listener);
    client.start(app, Location.parse(",,北京,,,,39.9,116.4"), conf);
    // Robolectric only queues started services, so the intent that client.start queued is pulled
    // here and delivered to onStartCommand by hand.
    Intent started = shadowOf(app).getNextStartedService();
    service.onStartCommand(started, 0, 1);
  }

  private void serve(String text, String answer) throws Exception {
    // Each call replaces the field, so a test that serves again shuts down the previous server
    // first.
    server = new SpeechServer("speech.example", 55555, text, answer).startFor(60000);
  }

  /** Runs the main looper until an event starting with prefix arrives; returns the rest of it. */
  private String await(String prefix) throws InterruptedException {
    // Each pass advances the main looper by 10 ms and then waits up to 10 ms for an event, within
    // a 15 s budget. Events with other prefixes are consumed and lost. For example, "partial:abc"
    // awaited with "partial:" returns "abc".
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      String event = events.poll(10, TimeUnit.MILLISECONDS);
      if (event != null && event.startsWith(prefix)) {
        return event.substring(prefix.length());
      }
    }
    // fail throws, so the return below is never reached.
    fail("no " + prefix + " event");
    return null;
  }

  /** Waits until the server has all the audio, as stopping drops what is still queued. */
  private void awaitAudio(int frames) throws InterruptedException {
    // Polls the server's frame counter every 10 ms for up to 10 s, then asserts on the final
    // count.
    long end = System.currentTimeMillis() + 10000;
    while (server.audioFrames.get() < frames && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    assertTrue(server.audioFrames.get() >= frames);
  }

  private JSONObject startMessage(int index) throws Exception {
    // Index 0 is the first text message the server got, which is the start signal.
    return new JSONObject(server.received.get(index));
  }

  @Test
  public void engineBringUpReportsReadyOrInitFailure() throws Exception {
    start(true, false);
    await("ready");
    assertTrue(client.isConnected());
    // Released here so that the next start binds again and finds a fresh started-service intent.
    client.release();

    // With no engine enabled init fails: the client goes to state -1 and no onReady.
    start(false, false);
    awaitInitFailure();
    assertFalse(events.contains("ready"));

    // Offline with no contact, app or voice action the grammar has no word, so init fails, and
    // starting offline recognition starts no recognizer.
    shadowOf(app).clearBroadcastIntents();
    start(false, true);
    awaitInitFailure();
    service.startOfflineRecognizer(null, null);
    assertNull(service.offlineRecognizer);
  }

  /**
   * Rescans every recorded broadcast on each pass. Intents without the STATE extra read as 0, so
   * they never count as failure.
   */
  private void awaitInitFailure() throws InterruptedException {
    long end = System.currentTimeMillis() + 10000;
    boolean failed = false;
    while (!failed && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
      for (Intent i : shadowOf(app).getBroadcastIntents()) {
        failed |= i.getIntExtra("com.torsazo.streaming.speechclient.extra.STATE", 0) == -1;
      }
      Thread.sleep(10);
    }
    assertTrue(failed);
  }

  @Test
  public void onlineQueryStreamsSpeexAndDeliversTextAndAnswer() throws Exception {
    serve("今天天气怎么样", ANSWER);
    start(true, false);
    await("ready");
    client.startOnebox(null);
    await("start");
    host.speak(30, 4000);
    assertEquals("今天天气怎么样", await("partial:"));
    // Stopping first would drop queued frames, and the end signal would then follow fewer than 30
    // frames.
    awaitAudio(30);
    client.stopRecognition();
    assertEquals("今天天气怎么样", await("end:"));
    assertEquals(new JSONObject(ANSWER).toString(), new JSONObject(await("result:")).toString());
    // 160 squares of 4000 over the 320 samples, / 100000, halved
    assertEquals(40.0, Collections.max(volumes), 0);

    assertEquals("/websocket/onebox?partner=partner", server.paths.get(0));
    JSONObject start = startMessage(0);
    assertEquals("start", start.getString("signal"));
    assertEquals("appkey", start.getString("apikey"));
    assertTrue(start.getString("Content-Type").startsWith("audio/x-speex-by-frame-wb;rate=16000"));
    // The last message the server received must be the bare end signal.
    assertEquals("{\"signal\":\"end\"}", server.received.get(server.received.size() - 1));
  }

  @Test
  public void answerReaderKeepsTheOffsetBeforeTheText() throws Exception {
    TextReader reader = new TextReader(new ByteArrayInputStream("ok".getBytes(StandardCharsets.UTF_8)), false);
    // readBytes(2) yields two NUL bytes ahead of the two text bytes, four bytes in all.
    assertEquals("\0\0ok", new String(reader.readBytes(2), StandardCharsets.UTF_8));
  }

  @Test
  public void onlineErrorsReachTheListener() throws Exception {
    // With empty recognized text the session ends in NO_SPEECH.
    serve("", ANSWER);
    start(true, false);
    await("ready");
    client.startSemanticRecognition();
    host.speak(10, 1000);
    Thread.sleep(300);
    client.stopRecognition();
    assertEquals("NO_SPEECH", await("error:"));
    assertEquals("/websocket/semantic?partner=partner", server.paths.get(0));
    server.shutdown();

    // With a null answer, text still arrives as a partial, but stopping yields SYSTEM_ERROR.
    serve("导航", null);
    client.startOnebox(null);
    host.speak(10, 1000);
    await("partial:");
    client.stopRecognition();
    assertEquals("SYSTEM_ERROR", await("error:"));
    server.shutdown();

    serve("导航", ANSWER);
    client.startOnebox(null);
    host.speak(10, 1000);
    await("partial:");
    // Closing the server mid-stream surfaces as NETWORK_ERROR.
    server.shutdown();
    assertEquals("NETWORK_ERROR", await("error:"));
  }

  @Test
  public void offlineResultGoesThroughTheDialogueToOnVoiceAction() throws Exception {
    // The model files come from the assets into the work folder.
    start(false, true, "张三");
    File models = new File(tmp.getRoot(), "torsazo_recognizer");
    await("ready");
    // The contact sent as dialogue data is what the dialogue resolves the recognized name against.
    client.sendDialogueData(Arrays.asList(new JSONObject().put("name", "张三")
        .put("pinyin", "zhangsan").put("number", "13800000001").put("contact_id", 1).put("phone_type", 2)));
    client.notifyDialogueStart();
    // The stubbed engine returns the CALL action code string followed by the name, and the
    // dialogue turns this into a call_one action.
    System.setProperty("engine.stub.text", GrammarCompiler.GetActionCodeString(ACTION_CODE.CALL) + " 张三");
    client.startOfflineRecognition();
    await("start");
    host.speak(10, 1000);
    Thread.sleep(300);
    client.stopRecognition();
    JSONObject action = new JSONObject(await("voice:"));
    assertEquals("call_one", action.getString("type"));

    // The grammar is rebuilt only when the contact list hashes differently from the last build.
    File words = new File(models, "words.txt");
    String path = models.getPath();
    assertEquals("张三\n", read(words));
    assertTrue(service.initRecognizer(path, new String[] {"李四"}, null, null, true));
    assertEquals("李四\n", read(words));
    // words.txt is overwritten by hand, so the next call shows whether a rebuild happened: with
    // the same list the file stays "kept".
    Files.write(words.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
    assertTrue(service.initRecognizer(path, new String[] {"李四"}, null, null, true));
    assertEquals("kept", read(words));
    assertTrue(service.initRecognizer(path, new String[] {"张三"}, null, null, true));
    assertEquals("张三\n", read(words));
  }

  private static String read(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  @Test
  public void hotwordDetectsBurstsUntilStopped() throws Exception {
    start(true, false);
    await("ready");
    client.setHotwordListener(listener);
    assertTrue(client.startHotword());
    host.speak(25, 5000);
    await("hotword");

    // Fires a detection without any audio.
    assertTrue(client.triggerHotword());
    await("hotword");

    // With no hotword listener, a detection goes out as a broadcast instead, exactly one for this
    // burst.
    client.setHotwordListener(null);
    host.speak(25, 5000);
    long end = System.currentTimeMillis() + 10000;
    while (hotwordBroadcasts() == 0 && System.currentTimeMillis() < end) {
      Thread.sleep(10);
    }
    assertEquals(1, hotwordBroadcasts());

    // After stopping, a further burst adds no broadcast, so the count stays 1.
    assertTrue(client.stopHotword());
    host.speak(25, 5000);
    Thread.sleep(1000);
    assertEquals(1, hotwordBroadcasts());
  }

  private int hotwordBroadcasts() {
    int n = 0;
    for (Intent i : shadowOf(app).getBroadcastIntents()) {
      n += "com.torsazo.broadcast.hotword".equals(i.getAction()) ? 1 : 0;
    }
    return n;
  }

  @Test
  public void vadEndStopsRecordingAndCancelLocationReleaseWork() throws Exception {
    serve("打电话", ANSWER);
    start(true, false);
    await("ready");
    client.startHotword();
    Location here = Location.parse("中国,上海,上海,浦东,世纪大道,1,31.2,121.5");
    client.updateLocation(here);

    // With the hotword detector alive, recording runs through the VAD: 1.8 s of speech and the
    // pause after it end the input without stopRecognition (the server answers only after the end).
    client.startOnebox(null);
    host.speak(90, 1000);
    await("result:");
    // After the VAD ends the input, the online queue no longer receives audio from the audio task.
    assertFalse(service.audioTask.containsQueue(service.onlineQueue));
    // The location passed to updateLocation travels in the start message: serialized in argv2 and
    // its city in param0.
    assertEquals(here.serialize(), startMessage(0).getString("argv2"));
    assertEquals("上海", startMessage(0).getString("param0"));

    client.startOnebox(null);
    host.speak(10, 1000);
    await("partial:");
    // Returns true while a recognition is running and leads to onCancel.
    assertTrue(client.cancelRecognition());
    await("cancel");

    client.release();
    assertFalse(client.isConnected());
    // release stops the service and undoes its single binding.
    assertEquals(SpeechService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test
  public void wearableOneboxReadsTheCarsAudioQueue() throws Exception {
    serve("附近的加油站", ANSWER);
    start(true, false);
    await("ready");
    // The app reads frames from this queue instead of the microphone. Ten silent 320-sample frames
    // are enough, because the server's text is scripted.
    BlockingQueue<short[]> car = new LinkedBlockingQueue<short[]>();
    client.startWearableOnebox(null, car);
    for (int i = 0; i < 10; i++) {
      car.put(new short[320]);
    }
    assertEquals("附近的加油站", await("partial:"));
    awaitAudio(10);
    client.stopRecognition();
    assertEquals("附近的加油站", await("end:"));
    await("result:");
  }
}
