/*
 * Drives the whole car side under Robolectric as a head unit would. Each test calls connect, which
 * lets SdlReceiver start SdlService and takes the proxy it built as car. The test then pushes HMI
 * levels, button presses, menu commands and audio chunks into car, and checks the requests
 * recorded in car.requests. Speech goes to a Speech server that hears a given text and returns a
 * given answer JSON, and quick menu queries go to a SearchServer whose answer each test sets.
 * setUp must finish first, because it starts location and the speech client and waits for onReady.
 * The helpers only read state, polling the main looper until the app's work lands.
 */
package com.torsazo.car.ford;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.smartdevicelink.exception.SdlException;
import com.smartdevicelink.exception.SdlExceptionCause;
import com.smartdevicelink.proxy.RPCStruct;
import com.smartdevicelink.proxy.e;
import com.smartdevicelink.proxy.i;
import com.smartdevicelink.proxy.rpc.DisplayCapabilities;
import com.smartdevicelink.proxy.rpc.HMICapabilities;
import com.smartdevicelink.proxy.rpc.aw;
import com.smartdevicelink.proxy.rpc.ay;
import com.smartdevicelink.proxy.rpc.bb;
import com.smartdevicelink.proxy.rpc.bj;
import com.smartdevicelink.proxy.rpc.bv;
import com.smartdevicelink.proxy.rpc.k;
import com.smartdevicelink.proxy.rpc.enums.AudioStreamingState;
import com.smartdevicelink.proxy.rpc.enums.ButtonName;
import com.smartdevicelink.proxy.rpc.enums.HMILevel;
import com.smartdevicelink.proxy.rpc.enums.Result;
import com.smartdevicelink.proxy.rpc.enums.SdlDisconnectedReason;
import com.smartdevicelink.proxy.rpc.enums.UpdateMode;
import com.torsazo.car.AppHost;
import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.ui.navi.BNaviGuideActivity;
import com.torsazo.streaming.RecognitionListener;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.SpeechService;
import com.torsazo.streaming.location.Location;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.java_websocket.WebSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import searchserver.SearchServer;
import speechserver.SpeechServer;

/**
 * The car side as the head unit drives it: SdlReceiver starts SdlService on the car's Bluetooth
 * link, and the head-unit stand-in sends HMI status, buttons, commands and audio, answers what the
 * app waits on and records every request. Voice goes through the speech stack to the speech server
 * stand-in, quick queries through Volley to the search server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CarHeadUnitTest {
  /**
   * The application everything here runs in; its shadow records the started services and
   * activities and the sent broadcasts that the helpers read.
   */
  final Application app = RuntimeEnvironment.getApplication();
  AppHost host;
  ServiceController<SdlService> sdl;
  ServiceController<MusicPlayerService> player;
  SdlService service;
  /**
   * Taken from service.sdlProxy in connect and null until then, which is why await's failure
   * message checks it.
   */
  i car;
  /**
   * Built only by the tests that need them; tearDown shuts down whichever are non-null.
   */
  Speech server;
  SearchServer search;
  /**
   * Set by the speech client's listener once onReady arrives; setUp waits on it.
   */
  private boolean ready;

  /** The speech server, whose own end-of-speech detection fires when the run says. */
  static class Speech extends SpeechServer {
    /**
     * Every instance takes the same host and port, so callers shut the previous server down before
     * building the next one, and it is built before the voice button is pressed.
     */
    Speech(String text, String answer) throws Exception {
      super("speech.example", 55555, text, answer);
      startFor(60000);
    }

    /**
     * Hands the end signal to the server's own onMessage for each open connection, as if each
     * client had sent it, so the test decides exactly when speech ends.
     */
    void endOfSpeech() {
      for (WebSocket conn : getConnections()) {
        onMessage(conn, "{\"signal\":\"end\"}");
      }
    }
  }

  @Before
  public void setUp() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    host = new AppHost();
    // 185000 ms is 3 min 5 s, the 0:3:5 end time the music test expects on SetMediaClockTimer.
    host.mediaMs = 185000;
    // Rows.tables is static, so rows put in by an earlier test would otherwise still answer
    // queries; tests add their rows after this clear.
    AppHost.Rows.tables.clear();
    // One Rows provider serves both authorities; tests fill the table under the matching key,
    // media or com.android.contacts.
    Robolectric.setupContentProvider(AppHost.Rows.class, "media");
    Robolectric.setupContentProvider(AppHost.Rows.class, "com.android.contacts");
    // The app's start: location and the speech client (as SlashActivity does).
    System.setProperty("baidu.location", "39.9,116.4,北京,北京,东城区,长安街,1");
    // The location property is set before BaiduLbsManager starts, and its fields come back in
    // search queries: here it yields address=中国,北京,北京,东城区,长安街,1,39.9,116.4 in the gas station
    // query.
    BaiduLbsManager.getInstance().start(app, null);
    Bundle conf = new Bundle();
    conf.putString("params_appkey", "appkey");
    conf.putString("params_filepath", app.getFilesDir().getPath());
    conf.putBoolean("params_enable_online", true);
    // The listener is a dynamic proxy that answers every RecognitionListener call with null and
    // only notes onReady; ready is or-ed, so a later call cannot clear it.
    SpeechClient.getInstance().setClientListener((RecognitionListener) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class<?>[] {RecognitionListener.class}, (p, m, args) -> {
          ready |= m.getName().equals("onReady");
          return null;
        }));
    SpeechClient.getInstance().start(app, Location.parse(",,北京,,,,39.9,116.4"), conf);
    // Robolectric only records startService, so the intent SpeechClient.start queued is taken off
    // the started list and handed to the speech service's onStartCommand by hand; await then polls
    // until onReady arrives.
    host.speech.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    await(() -> ready);
  }

  @After
  public void tearDown() {
    SpeechClient.getInstance().release();
    host.speech.destroy();
    // getInstance is null both when connect never ran and when the service already stopped itself,
    // as in the session test, which destroys sdl on its own.
    if (SdlService.getInstance() != null) {
      sdl.destroy();
    }
    if (player != null) {
      player.destroy();
    }
    if (server != null) {
      server.shutdown();
    }
    if (search != null) {
      search.stop();
    }
    BaiduLbsManager.getInstance().stop();
  }

  /** The car's Bluetooth link comes up: SdlReceiver starts SdlService, which builds the proxy. */
  void connect(boolean navigation, boolean phoneCall) {
    // idle runs the receiver on the main looper, so the service start it asks for is queued before
    // it is read.
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
    idle();
    Intent started = shadowOf(app).getNextStartedService();
    // The speech client may have queued more SpeechService starts; they are skipped, so the first
    // other start must be SdlService.
    while (started.getComponent().getClassName().equals(SpeechService.class.getName())) {
      started = shadowOf(app).getNextStartedService();
    }
    assertEquals(SdlService.class.getName(), started.getComponent().getClassName());
    // The service is built and started from that very intent, create and then startCommand, as the
    // system would.
    sdl = Robolectric.buildService(SdlService.class, started).create().startCommand(0, 1);
    service = sdl.get();
    car = service.sdlProxy;
    // Tests later replace car.hmi, so the app sees a car that cannot navigate or call for the rest
    // of that test.
    car.display = new DisplayCapabilities(true);
    car.hmi = new HMICapabilities(navigation, phoneCall);
    car.answer(bb.class, Result.SUCCESS, null);
  }

  void idle() {
    // Advances the main looper's clock by 250 ms, running posted work and delayed callbacks due in
    // that window.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
  }

  /**
   * Each round advances the looper 250 ms and sleeps 10 ms of real time, so the servers' and
   * speech stack's own threads can progress. After 15 s of wall time it fails and lists every
   * request car got, which shows how far the app went.
   */
  void await(BooleanSupplier done) {
    long end = System.currentTimeMillis() + 15000;
    while (!done.getAsBoolean()) {
      if (System.currentTimeMillis() > end) {
        fail("timed out; the car got " + (car == null ? null : car.requests));
      }
      idle();
      try {
        Thread.sleep(10);
      } catch (InterruptedException ex) {
        throw new AssertionError(ex);
      }
    }
  }

  /**
   * Keeps the order of car.requests, so last(sent(...)) is the latest request of that name.
   */
  List<e> sent(String name) {
    List<e> found = new ArrayList<e>();
    for (e request : car.requests) {
      if (request.name.equals(name)) {
        found.add(request);
      }
    }
    return found;
  }

  /** The text screens the car showed, their four lines joined by '|'. */
  List<String> screens() {
    // Only Show requests with mainField1 count as screens. A missing field joins as the text null,
    // so the welcome screen reads 开车问问|欢迎来到 开车问问|null|null, while empty fields leave nothing
    // between the bars.
    List<String> found = new ArrayList<String>();
    for (e show : sent("Show")) {
      if (show.get("mainField1") != null) {
        found.add(show.get("mainField1") + "|" + show.get("mainField2") + "|" + show.get("mainField3")
            + "|" + show.get("mainField4"));
      }
    }
    return found;
  }

  List<String> spoken() {
    List<String> found = new ArrayList<String>();
    for (e speak : sent("Speak")) {
      found.add((String) speak.get("ttsText"));
    }
    return found;
  }

  static <T> T last(List<T> list) {
    // Returns null on an empty list, so conditions such as "歌一|甲||1/2".equals(last(screens()))
    // stay false instead of throwing.
    return list.isEmpty() ? null : list.get(list.size() - 1);
  }

  List<Integer> commands() {
    List<Integer> found = new ArrayList<Integer>();
    // Reads every broadcast sent so far, so the list only grows within a test; a missing command
    // extra reads as 0.
    for (Intent intent : shadowOf(app).getBroadcastIntents()) {
      if ("COM_TORSAZO_CAR_FORD_CMD".equals(intent.getAction())) {
        found.add(intent.getIntExtra("command", 0));
      }
    }
    return found;
  }

  /** The soft buttons of the last text screen. */
  List<Object> buttonIds() {
    List<Object> ids = new ArrayList<Object>();
    e show = null;
    for (e request : sent("Show")) {
      // Ends on the latest Show that carries mainField1, the same Shows screens counts, and lists
      // its soft button IDs in order.
      show = request.get("mainField1") != null ? request : show;
    }
    for (bv button : (List<bv>) show.get("softButtons")) {
      ids.add(button.get("softButtonID"));
    }
    return ids;
  }

  void press(int id) {
    // In the tests below, 51 starts voice input, 52 dials, 53 sends the place to navigation, 54
    // and 55 step between cards, 56 starts phone music and 57 resumes it.
    car.buttonPress(ButtonName.CUSTOM_BUTTON, id);
    idle();
  }

  /** A search answer of one type, its items given as JSON objects. */
  static String answer(String type, String query, String... items) {
    // Type and query go into the header, with the query repeated as its one param, and the items
    // are joined as the body; answer("poi_two", "附近的加油站", a, b) gives one direct block with a
    // two-item body.
    return "{\"status\":\"ok\",\"content\":[{\"direct\":{\"header\":{\"type\":\"" + type + "\",\"query\":\""
        + query + "\",\"params\":[{\"value\":\"" + query + "\"}]},\"body\":[" + String.join(",", items) + "]}}]}";
  }

  static String item(String title, String phone, String end, String... content) {
    // Every item carries a navigation action with start 这里 and fixed points, which the navigation
    // checks read back, such as 116.41,39.91 as endPointToLock.
    return "{\"title\":\"" + title + "\",\"content\":[\"" + String.join("\",\"", content) + "\"],"
        + "\"action\":{\"phone\":\"" + phone + "\",\"navigation\":{\"start\":\"这里\",\"end\":\"" + end
        + "\",\"start_point\":\"116.40,39.90\",\"end_point\":\"116.41,39.91\"}}}";
  }

  /** Asks the quick query of command id and waits until the count of what it brings grows. */
  void quick(int id, String answer, IntSupplier count) {
    // The answer is set before the command is sent, so the request this command triggers gets it.
    // before is read first, so a count that was already high cannot end the wait early.
    search.answer = answer;
    int before = count.getAsInt();
    car.command(id, "MENU");
    await(() -> count.getAsInt() > before);
  }

  /** Asks the quick query of command id and returns the screen it brings. */
  String quick(int id, String answer) {
    // Waits on the number of screens, so answers that bring no new text screen need the
    // three-argument form with their own count.
    quick(id, answer, () -> screens().size());
    return last(screens());
  }

  @Test
  public void sessionStartsWithTheCarLinkAndEndsWithIt() {
    connect(false, false);
    // Registration is the first request the proxy records, and the service is the live singleton.
    assertEquals("RegisterAppInterface", car.requests.get(0).name);
    assertEquals("开车问问", car.requests.get(0).get("appName"));
    assertSame(service, SdlService.getInstance());

    Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF);
    app.sendBroadcast(off);
    idle();
    // Bluetooth turning off asks for SdlService to stop, which Robolectric records on its stopped
    // list.
    assertEquals(SdlService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

    // A closed proxy is reset unless it was cycled or Bluetooth went off; the service stops itself.
    car.closed("gone", new SdlException("gone", SdlExceptionCause.SDL_PROXY_CYCLED), SdlDisconnectedReason.TRANSPORT_ERROR);
    idle();
    assertNull(SdlService.getInstance());
    assertTrue(shadowOf(service).isStoppedBySelf());
    assertEquals(0, car.resets);
    car.closed("lost", new Exception(), SdlDisconnectedReason.TRANSPORT_ERROR);
    idle();
    assertEquals(1, car.resets);
    // The test destroys sdl here itself; tearDown skips it because getInstance is now null.
    sdl.destroy();
    assertTrue(car.disposed);

    // Bluetooth coming on starts it again, but only with the speech client connected.
    Intent on = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
        .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_ON);
    // Cleared so that the next started service is the one this broadcast causes.
    shadowOf(app).clearStartedServices();
    app.sendBroadcast(on);
    idle();
    assertEquals(SdlService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    SpeechClient.getInstance().release();
    app.sendBroadcast(on);
    idle();
    assertNull(shadowOf(app).getNextStartedService());
  }

  @Test
  public void firstFullHmiSendsIconWelcomeCommandsAndLocksThePhone() throws Exception {
    connect(false, false);
    // The last argument true marks the first run; the later status with false must not put the
    // icon up again.
    car.hmiStatus(HMILevel.HMI_FULL, AudioStreamingState.AUDIBLE, true);
    idle();
    e icon = sent("PutFile").get(0);
    assertEquals("wenwen_icon.png", icon.get("sdlFileName"));
    byte[] png = (byte[]) icon.get("bulkData");
    // A PNG file begins with the byte 0x89 followed by the letters PNG, so bytes 1 to 3 show the
    // icon is a PNG.
    assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
    assertEquals("wenwen_icon.png", sent("SetAppIcon").get(0).get("sdlFileName"));
    assertEquals("开车问问|欢迎来到 开车问问|null|null", screens().get(0));
    assertEquals(Arrays.asList("欢迎来到 开车问问"), spoken());
    List<Object> menu = new ArrayList<Object>();
    for (e command : sent("AddCommand")) {
      menu.add(command.get("cmdID") + ":" + command.get("vrCommands"));
    }
    // Whatever the ID, the search server returns the answer the test set, so the quick tests reuse
    // these IDs for any answer type.
    assertEquals(Arrays.asList("1:[今天的天气]", "2:[附近的加油站]", "3:[附近的餐厅]", "4:[附近的停车场]",
        "5:[附近的地铁站]", "6:[附近的提款机]"), menu);
    assertNotNull(shadowOf(service).getLastForegroundNotification());

    // The lock screen shows on the phone until the car leaves HMI_FULL for NONE.
    Intent lock = shadowOf(app).getNextStartedActivity();
    assertEquals(LockScreenActivity.class.getName(), lock.getComponent().getClassName());
    ActivityController<LockScreenActivity> screen = Robolectric.buildActivity(LockScreenActivity.class, lock).setup();
    assertTrue(service.getLockScreenShown());
    // A second HMI_FULL that is not a first run, then HMI_NONE: the icon is not sent again, no new
    // lock screen starts, and the shown one finishes.
    car.hmiStatus(HMILevel.HMI_FULL, AudioStreamingState.AUDIBLE, false);
    car.hmiStatus(HMILevel.HMI_NONE, AudioStreamingState.NOT_AUDIBLE, false);
    idle();
    assertEquals(1, sent("SetAppIcon").size());
    assertNull(shadowOf(app).getNextStartedActivity());
    assertTrue(screen.get().isFinishing());
    assertFalse(service.getLockScreenShown());
    screen.destroy();
  }

  @Test
  public void voiceQuestionFromTheCarIsShownAndSpokenOnTheCar() throws Exception {
    server = new Speech("今天天气怎么样", answer("special_one", "今天天气怎么样",
        "{\"img_url\":\"http://onebox.oss.aliyuncs.com/img/weather/moderatesnow_48_48.png\","
            + "\"content\":[\"\",\"3\",\"-5\",\"中雪\",\"北风\",\"1月5日\",\"周一\",\"\",\"\"]}"));
    connect(false, false);
    car.hmiStatus(HMILevel.HMI_FULL, AudioStreamingState.AUDIBLE, true);
    idle();
    // Button 51 opens audio pass-thru, and the ten 640-byte chunks are then fed in as the car's
    // audio.
    press(51);
    e passThru = sent("PerformAudioPassThru").get(0);
    assertEquals(10000, passThru.get("maxDuration"));
    for (int n = 0; n < 10; n++) {
      car.audioChunk(new byte[640]);
    }
    // The end signal is given only once the server holds all ten frames, so recognition has audio
    // to work on.
    await(() -> server.audioFrames.get() >= 10);
    server.endOfSpeech();
    // The recognized text first shows as its own screen; the weather card follows.
    await(() -> screens().contains("今天天气怎么样|||"));
    assertEquals(1, sent("EndAudioPassThru").size());
    // Weather content is read by position. From ["","3","-5","中雪","北风","1月5日","周一",...], values 5
    // and 6 give the date, values 2 and 1 the range -5℃~3℃, and values 4 and 3 the wind and the
    // weather.
    await(() -> spoken().contains(" 1月5日 周一, -5℃~3℃, 北风 中雪"));
    assertEquals("日期: 1月5日 周一|气温: -5℃~3℃|天气: 北风 中雪|", last(screens()));
    // The weather icon goes up as the card's picture.
    await(() -> sent("PutFile").size() == 2);
    assertEquals("wen.png", sent("PutFile").get(1).get("sdlFileName"));
    server.shutdown();

    // The phone's hotword asks too; a server failure is spoken and shown.
    server = new Speech("导航", null);
    ((WenwenInCarApp) app).foregroundCounter.onForeground();
    SpeechClient.getInstance().triggerHotword();
    idle();
    assertEquals(2, sent("PerformAudioPassThru").size());
    for (int n = 0; n < 5; n++) {
      car.audioChunk(new byte[640]);
    }
    await(() -> server.audioFrames.get() >= 1);
    server.endOfSpeech();
    await(() -> spoken().contains("SYSTEM_ERROR"));
    assertEquals("SYSTEM_ERROR|||", last(screens()));

    // The driver cancelling on the car cancels the recognition, which ends the pass-thru.
    car.answer(aw.class, Result.ABORTED, null);
    press(51);
    await(() -> sent("EndAudioPassThru").size() == 3);
  }

  @Test
  public void quickCommandsAskTheSearchServerAndShowItsAnswers() throws Exception {
    // Each quick query goes over the network to this server, which records the query strings it
    // got.
    search = new SearchServer("search.example", 443, null).trust();
    connect(true, true);
    car.hmiStatus(HMILevel.HMI_FULL, AudioStreamingState.AUDIBLE, true);
    idle();
    String stations = answer("poi_two", "附近的加油站", item("中石化", "010-1", "中石化", "8.5 元", "", "", "300米"),
        item("中石油", "", "中石油", "8.6 元", "", "", "500米"));
    // The card comes from the first item. The price 8.5 is the part of 8.5 元 before the space, the
    // distance 300米 is the fourth content value, and the phone shows as 电话: 010-1.
    assertEquals("中石化|中石化|电话: 010-1|距离: 300米  8.5", quick(2, stations));
    assertTrue(search.queries.get(0).endsWith("&query=附近的加油站&address=中国,北京,北京,东城区,长安街,1,39.9,116.4"));
    assertEquals("中石化,距离: 300米,8.5", last(spoken()));
    // On the first card there is no previous-card button 54, only next, 55.
    assertEquals(Arrays.asList(51, 52, 53, 55), buttonIds());

    // Soft buttons on the place: next/previous card, call it, navigate to it on the car.
    press(55);
    // An item with an empty phone shows 暂无电话.
    assertEquals("中石油|中石油|暂无电话|距离: 500米  8.6", last(screens()));
    press(54);
    assertEquals("中石化|中石化|电话: 010-1|距离: 300米  8.5", last(screens()));
    press(52);
    assertEquals("电话: 010-1", sent("DialNumber").get(0).get("number"));
    car.answer(bj.class, Result.SUCCESS, null);
    press(53);
    e location = sent("SendLocation").get(0);
    assertEquals("中石化", location.get("locationName"));
    idle();
    assertEquals(app.getString(R.string.checkout_sending_location), last(spoken()));

    // The other answer kinds: traffic, where-I-am, info, list cards, road notice, unknown, route
    // to a place (sent to the car), music.
    assertEquals("全聚德|当前位置: 这里|距离: 1.2km|", quick(3, answer("traffic_six", "附近的餐厅",
        item("", "", "全聚德", "a", "b", "c", "d", "1200"))));
    // The traffic card above takes its end 全聚德 and start 这里 from the navigation action and turns
    // the last content value 1200 into 距离: 1.2km. A where-am-I answer shows its one content value
    // alone.
    assertEquals("天安门|||", quick(5, answer("map_three", "我在哪", item("", "", "", "天安门"))));
    // For parking, content values 2 and 3 join as the second line, 5元 每小时, with value 1, 30, as
    // the third and value 4, 收费, as the fourth.
    assertEquals("停车场|5元 每小时|30|收费", quick(4, answer("poi_three", "附近的停车场",
        item("停车场", "", "", "", "30", "5元", "每小时", "收费"))));
    assertEquals("京藏高速|北向  拥堵||", quick(5, answer("traffic_four", "路况",
        "{\"title\":\"京藏高速\",\"children\":[{\"title\":\"北向\",\"content\":[\"拥堵\"]}]}")));
    // Road conditions join the title with each child's title and content; the spoken form drops
    // the bars between them.
    assertEquals("京藏高速北向  拥堵", last(spoken()));
    String notice = quick(5, answer("traffic_eight", "限行", item("", "", "", "今天", "尾号3和8")));
    // The notice's two values are spoken around the speech_road_notice_text string.
    assertEquals("今天" + app.getString(R.string.speech_road_notice_text) + "尾号3和8", last(spoken()));
    assertTrue(notice.startsWith("今天|"));
    assertEquals("笑话|" + app.getString(R.string.speech_text_ask) + "||", quick(6, answer("text_one", "笑话",
        item("", "", "", "x"))));
    // A route answer sends the place to the car instead of showing a screen, so the wait counts
    // SendLocation requests; the name sent matches the query, since the item's end is empty.
    quick(1, answer("map_two", "天安门", item("", "", "", "a", "b", "c", "d", "e", "f", "116.41,39.91")),
        () -> sent("SendLocation").size());
    assertEquals("天安门", last(sent("SendLocation")).get("locationName"));
    // A music answer shows title, singer and main_screen_on_play and broadcasts command 110, and
    // by then three SubscribeButton requests have gone out.
    assertEquals("歌|歌手||" + app.getString(R.string.main_screen_on_play), quick(1, answer("music_one", "听歌",
        "{\"title\":\"歌\",\"res_url\":\"http://music.example/1.mp3\",\"content\":[\"歌手\"]}")));
    assertEquals(Integer.valueOf(110), last(commands()));
    assertEquals(3, sent("SubscribeButton").size());

    // On a car that cannot navigate, the phone's navigation screen takes the place.
    car.hmi = new HMICapabilities(false, true);
    // With navigation off, 53 starts NavigatorHelpActivity with the item's end point and name.
    // Setting it up starts BNaviGuideActivity, whose route node is named after the start address
    // extra.
    quick(2, stations);
    press(53);
    Intent navigate = shadowOf(app).getNextStartedActivity();
    assertEquals(NavigatorHelpActivity.class.getName(), navigate.getComponent().getClassName());
    assertEquals("116.41,39.91", navigate.getStringExtra("endPointToLock"));
    assertEquals("中石化", navigate.getStringExtra("endAdressToLock"));
    ActivityController<NavigatorHelpActivity> helper = Robolectric.buildActivity(NavigatorHelpActivity.class, navigate).setup();
    idle();
    Intent guide = shadowOf(app).getNextStartedActivity();
    assertEquals(BNaviGuideActivity.class.getName(), guide.getComponent().getClassName());
    assertEquals(navigate.getStringExtra("startAddressToLock"),
        ((BNRoutePlanNode) guide.getSerializableExtra("routePlanNode")).getName());
    helper.destroy();
  }

  @Test
  public void callsDialTheOneContactOrTheOneTheDriverChooses() throws Exception {
    // Each row has five values, the last being the pinyin the spoken name is matched against: lisi
    // matches one row, while zhang matches two.
    AppHost.Rows.tables.put("com.android.contacts", new Object[][] {{1, 2, "张三", "13800000001", "zhangsan"},
        {2, 2, "张伟", "13800000002", "zhangwei"}, {3, 2, "李四", "13800000003", "lisi"}});
    ContactManager.getInstance().load(app);
    search = new SearchServer("search.example", 443, null).trust();
    connect(false, true);
    // A single match is dialed at once with that contact's number.
    quick(1, answer("call_two", "打给李四", item("", "", "", "lisi", "", "")), () -> sent("DialNumber").size());
    assertEquals("13800000003", last(sent("DialNumber")).get("number"));

    // Both answers are set before the second query. With ay answered carrying 2, the number dialed
    // is 13800000002, that of 张伟, the second of the two matches.
    car.answer(k.class, Result.SUCCESS, null);
    car.answer(ay.class, Result.SUCCESS, 2);
    quick(1, answer("call_two", "打给张", item("", "", "", "zhang", "", "")), () -> sent("DialNumber").size());
    List<?> choices = (List<?>) last(sent("CreateInteractionChoiceSet")).get("choiceSet");
    assertEquals(2, choices.size());
    // The interaction offers the choice set just created, by its ID.
    assertEquals(last(sent("CreateInteractionChoiceSet")).get("interactionChoiceSetID"),
        ((List<?>) last(sent("PerformInteraction")).get("interactionChoiceSetIDList")).get(0));
    assertEquals("13800000002", last(sent("DialNumber")).get("number"));

    // A car without phone calls leaves the call to the phone.
    car.hmi = new HMICapabilities(false, false);
    // Without phone calls on the car, the phone's dialer opens with tel:10086, the last content
    // value. The wait only peeks, so the activity stays queued for the check below.
    quick(1, answer("call_two", "打电话", item("", "", "", "", "", "10086")), 
        () -> shadowOf(app).peekNextStartedActivity() == null ? 0 : 1);
    Intent call = shadowOf(app).getNextStartedActivity();
    assertEquals("tel:10086", call.getDataString());
    ContactManager.getInstance().release();
  }

  @Test
  public void phoneMusicPlaysAndTheCarControlsIt() {
    AppHost.Rows.tables.put("media", new Object[][] {{1, "歌一", "甲", "专辑", "/sdcard/1.mp3"},
        {2, "歌二", "乙", "专辑", "/sdcard/2.mp3"}});
    connect(false, false);
    // Built by the test, not started by the app; tearDown destroys it through player.
    player = Robolectric.buildService(MusicPlayerService.class).create();
    car.hmiStatus(HMILevel.HMI_FULL, AudioStreamingState.AUDIBLE, true);
    idle();
    String paused = "||" + app.getString(R.string.main_screen_on_pause);
    // 56 plays the first media row, and the fourth field shows position over count, 1/2.
    press(56);
    await(() -> "歌一|甲||1/2".equals(last(screens())));
    e clock = last(sent("SetMediaClockTimer"));
    assertEquals(UpdateMode.COUNTUP, clock.get("updateMode"));
    RPCStruct end = (RPCStruct) clock.get("endTime");
    // The clock counts up to host.mediaMs, 185000 ms, shown as 0 h 3 min 5 s.
    assertEquals("0:3:5", end.get("hours") + ":" + end.get("minutes") + ":" + end.get("seconds"));
    assertEquals(3, sent("SubscribeButton").size());
    // SEEKRIGHT and SEEKLEFT step between tracks and OK toggles pause; a paused screen puts
    // main_screen_on_pause in place of the position.
    car.buttonPress(ButtonName.SEEKRIGHT, null);
    await(() -> "歌二|乙||2/2".equals(last(screens())));
    car.buttonPress(ButtonName.OK, null);
    await(() -> ("歌二|乙" + paused).equals(last(screens())));
    car.buttonPress(ButtonName.OK, null);
    await(() -> "歌二|乙||2/2".equals(last(screens())));
    car.buttonPress(ButtonName.SEEKLEFT, null);
    await(() -> "歌一|甲||1/2".equals(last(screens())));

    // The car's audio going away pauses the music and coming back resumes it; HMI_NONE pauses it.
    car.hmiStatus(HMILevel.HMI_LIMITED, AudioStreamingState.NOT_AUDIBLE, false);
    await(() -> ("歌一|甲" + paused).equals(last(screens())));
    car.hmiStatus(HMILevel.HMI_LIMITED, AudioStreamingState.AUDIBLE, false);
    await(() -> "歌一|甲||1/2".equals(last(screens())));
    car.hmiStatus(HMILevel.HMI_NONE, AudioStreamingState.AUDIBLE, false);
    await(() -> ("歌一|甲" + paused).equals(last(screens())));
    press(57);
    await(() -> "歌一|甲||1/2".equals(last(screens())));
    // Each step broadcast one command, in order: 56 gave 110, SEEKRIGHT 112, OK 111 then 110,
    // SEEKLEFT 109, audio off 111, audio back 110, HMI_NONE 111 and 57 110.
    assertEquals(Arrays.asList(110, 112, 111, 110, 109, 111, 110, 111, 110), commands());
  }

  @Test
  public void networkChangesAreSpokenOnTheCar() {
    connect(false, false);
    ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // After the broadcast, a null active network makes the app speak tts_no_network; a connected
    // Wi-Fi network then makes it speak tts_network_available.
    shadowOf(network).setActiveNetworkInfo(null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    await(() -> spoken().contains(app.getString(R.string.tts_no_network)));
    shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    await(() -> spoken().contains(app.getString(R.string.tts_network_available)));
  }
}
