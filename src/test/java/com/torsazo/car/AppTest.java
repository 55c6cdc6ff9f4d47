/*
 * Drives the app end to end from its launcher activity: the splash, the home screen, voice turns,
 * fixed phrases, hotword, location, prompts, contacts and exit. Each test gets a new AppHost and
 * the contacts table, and may start a SpeechServer with one recognized text and its answer. Time
 * moves only through the host's advance and await. Private state is read by reflection. tearDown
 * finishes activities and releases the app's singletons so that one test's connections and data do
 * not carry into the next.
 */
package com.torsazo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.torsazo.car.audio.MediaPlayerHelper;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.tts.TtsSpeechListener;
import com.torsazo.car.ui.activity.DialActivity;
import com.torsazo.car.ui.activity.OneboxCardActivity;
import com.torsazo.car.ui.activity.SlashActivity;
import com.torsazo.car.ui.activity.SpeechActivity;
import com.torsazo.car.ui.activity.setting.SettingActivity;
import com.torsazo.car.ui.views.FadeTextView;
import com.torsazo.be.speech.recognizer.jni.ACTION_CODE;
import com.torsazo.be.speech.recognizer.jni.GrammarCompiler;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.location.Location;

import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import speechserver.SpeechServer;

/** The app's jobs from its launcher activity, with the speech server stand-in answering. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
  /**
   * Stored in the first contact row and looked for again in the dialogue result.
   */
  private static final String PHONE = "13800000001";
  private AppHost host;
  /**
   * Set only by serve; tearDown shuts it down only when a test started one.
   */
  private SpeechServer server;

  @Before
  public void setUp() {
    // A new host per test, built before the contacts and the app, so that the service and the
    // shadows are ready first.
    host = new AppHost();
    // The phone's contacts: 张三 with a number, 李四 without.
    AppHost.Rows.tables.put(ContactsContract.AUTHORITY,
        new Object[][] {{1, 2, "张 三", PHONE, "zhang"}, {2, 2, "李四", null, "li"}});
    // Rows give contact id, a second column, the name, the number and a fourth text column,
    // matched to the app's projection in that order; the second contact has no number.
    Robolectric.setupContentProvider(AppHost.Rows.class, ContactsContract.AUTHORITY);
  }

  @After
  public void tearDown() {
    // Top first; finish only marks each activity, and the controllers are left as they are.
    for (int i = host.activities.size() - 1; i >= 0; i--) {
      host.activities.get(i).get().finish();
    }
    // Singletons outlive the test, so their connections, prompts, contacts and location updates
    // are ended here.
    SpeechClient.getInstance().release();
    TtsManager.getInstance().release();
    ContactManager.getInstance().release();
    BaiduLbsManager.getInstance().stop();
    // Set by the location test; cleared so later tests see no location.
    System.clearProperty("baidu.location");
    if (server != null) {
      server.shutdown();
    }
  }

  private void serve(String text, String answer) throws Exception {
    // Port 55555 for up to 60 s; a null answer is used for the error test, and an empty text with
    // "{}" when only a server is needed.
    server = new SpeechServer("speech.example", 55555, text, answer).startFor(60000);
  }

  /**
   * Builds
   * {"status":"success","content":[{"status":"ok","direct":{"header":{"type":type},"body":[{"content":[...]}]}}]},
   * the shape whose header type the card test reads back.
   */
  private static String answer(String type, String... content) throws Exception {
    JSONObject item = new JSONObject().put("content", new org.json.JSONArray(content));
    JSONObject direct = new JSONObject().put("header", new JSONObject().put("type", type))
        .put("body", new org.json.JSONArray().put(item));
    return new JSONObject().put("status", "success").put("content",
        new org.json.JSONArray().put(new JSONObject().put("status", "ok").put("direct", direct))).toString();
  }

  /** A later run: the splash, initSystem after 1 s, then the home screen once the engine is ready. */
  private SpeechActivity start() {
    // Setting firstlaunch to false skips the guide pager the first-run test depends on.
    host.app.getSharedPreferences("speechSharePreferences", 0).edit().putBoolean("firstlaunch", false).commit();
    host.launch(SlashActivity.class, new Intent(Intent.ACTION_MAIN));
    host.advance(1000);
    // Waits with peek so that follow can still take the intent.
    assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10000));
    return (SpeechActivity) host.follow();
  }

  private String card(Activity a) {
    FadeTextView card = a.findViewById(R.id.mic_text);
    // The card has no text before the app sets any.
    return card.getText() == null ? null : card.getText().toString();
  }

  private void tapMic(Activity a) {
    // The click goes to the icon inside the mic layout, not to the layout itself.
    a.findViewById(R.id.wear_speech_mic).findViewById(R.id.speechicon).performClick();
  }

  private Intent awaitStarted() {
    assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10000));
    // Takes the intent off the queue, so a later follow will not launch it.
    return shadowOf(host.app).getNextStartedActivity();
  }

  private boolean hotwordRunning() {
    // Reads the current service instance each time, since a stop replaces it.
    return ReflectionHelpers.getField(host.speech.get(), "hotwordRunning");
  }

  @Test
  public void firstRunShowsGuideThenHomeAndLaterRunsTheSplash() {
    // No firstlaunch preference is set, so this run shows the three-page guide.
    SlashActivity slash = host.launch(SlashActivity.class, new Intent(Intent.ACTION_MAIN));
    ViewPager pager = slash.findViewById(R.id.pager);
    assertEquals(3, pager.getAdapter().getCount());
    host.advance(1000);
    // Waits for SpeechClient's state field to reach 3, and checks that the guide alone starts
    // nothing.
    assertTrue(host.await(() -> ReflectionHelpers.<Integer>getField(SpeechClient.getInstance(), "state") == 3, 10000));
    assertNull(shadowOf(host.app).getNextStartedActivity());
    pager.setCurrentItem(2);
    host.step();
    View last = pager.getChildAt(0);
    assertEquals(View.VISIBLE, last.findViewById(R.id.btn_begin_bot).getVisibility());
    // The begin button is shown only on the last page.
    last.findViewById(R.id.btn_begin_bot).performClick();
    host.step();
    // follow launches home, and the finishing splash is destroyed and removed, which leaves home
    // at index 0.
    SpeechActivity home = (SpeechActivity) host.follow();
    assertTrue(slash.isFinishing());
    assertNotNull(ShadowDialog.getLatestDialog());
    home.finish();
    // Home is finished and torn down by hand before the second run.
    host.activities.remove(0).pause().stop().destroy();

    SlashActivity again = host.launch(SlashActivity.class, new Intent(Intent.ACTION_MAIN));
    // With the preference set by the first run, the splash has no pager.
    assertNull(again.findViewById(R.id.pager));
    host.advance(1000);
    assertEquals(SpeechActivity.class.getName(), awaitStarted().getComponent().getClassName());
  }

  @Test
  public void voiceCycleShowsPartialTextAndOpensTheCard() throws Exception {
    serve("附近的加油站", answer("poi_one", "加油站"));
    SpeechActivity home = start();
    tapMic(home);
    // 660 ms on the app's clock after the tap gives the app time to reach listening.
    host.advance(651);
    assertTrue(host.await(() -> "正在倾听…".equals(card(home)), 5000));
    // 30 frames of 20 ms, 600 ms of tone, for the server to answer with partial text.
    host.speak(30, 1000);
    assertTrue(host.await(() -> "附近的加油站…".equals(card(home)), 10000));
    // The second tap ends the turn, and the final answer opens the card.
    tapMic(home);
    Intent card = awaitStarted();
    assertEquals(OneboxCardActivity.class.getName(), card.getComponent().getClassName());
    // The parsed answer is kept on the app object.
    assertEquals("poi_one", WenwenInCarApp.getInstance().beResponse.content.get(0).direct.header.type);
  }

  @Test
  public void serverErrorShowsItsText() throws Exception {
    serve("导航去机场", null);
    SpeechActivity home = start();
    tapMic(home);
    host.advance(651);
    host.speak(30, 1000);
    assertTrue(host.await(() -> "导航去机场…".equals(card(home)), 10000));
    tapMic(home);
    assertTrue(host.await(() -> "系统错误".equals(card(home)), 10000));
  }

  @Test
  public void offlineVoiceActionIsAFixedPhrase() throws Exception {
    serve("", "{}");
    SpeechActivity home = start();
    // The recognizer returns this action code and phrase offline; the finally clears it so other
    // tests recognize normally.
    System.setProperty("engine.stub.text", GrammarCompiler.GetActionCodeString(ACTION_CODE.VOICE_ACTIONS) + " 导航");
    try {
      tapMic(home);
      host.advance(651);
      // 200 ms of tone is enough, since the result comes from the property and not from the
      // server.
      host.speak(10, 1000);
      assertTrue(host.await(() -> "正在倾听…".equals(card(home)), 5000));
      tapMic(home);
      Intent navi = awaitStarted();
      assertEquals("MAP_TWO", navi.getStringExtra("oneBoxType"));
    } finally {
      System.clearProperty("engine.stub.text");
    }
  }

  @Test
  public void fixedPhrasesAndHomeButtons() throws Exception {
    SpeechActivity home = start();
    home.findViewById(R.id.wear_home_four_button_layoutusehomesetting).performClick();
    assertEquals(SettingActivity.class.getName(), awaitStarted().getComponent().getClassName());
    // Expected values of three characters name DialActivity results, checked through param_data2;
    // the others name card types, checked through oneBoxType.
    String[][] phrases = {{"路况", "TRAFFIC_FOUR"}, {"导航", "MAP_TWO"}, {"打电话", "打电话"},
        {"电话", "打电话"}, {"给他发短信", "发短信"}};
    for (String[] p : phrases) {
      // Called directly, with no recognition, and each started intent is taken in turn.
      home.onPageVoiceAction(p[0]);
      Intent i = shadowOf(host.app).getNextStartedActivity();
      assertEquals(p[1].length() == 3 ? DialActivity.class.getName() : OneboxCardActivity.class.getName(),
          i.getComponent().getClassName());
      assertEquals(p[1], i.hasExtra("oneBoxType") ? i.getStringExtra("oneBoxType") : i.getStringExtra("param_data2"));
    }
    // Nearby swaps the four home buttons for the nearby layout, and back restores them.
    home.findViewById(R.id.wear_home_iv_nearby).performClick();
    assertEquals(View.VISIBLE, home.findViewById(R.id.wear_home_speech_nearby_layout).getVisibility());
    home.findViewById(R.id.wear_home_iv_back).performClick();
    assertEquals(View.VISIBLE, home.findViewById(R.id.wear_speech_home_four_button_layout).getVisibility());
  }

  @Test
  public void hotwordWakesHomeWhichGreetsAndListens() {
    SpeechActivity home = start();
    assertTrue(host.await(this::hotwordRunning, 5000));
    // 25 frames, 500 ms, at amplitude 5000 to trip the hotword.
    host.speak(25, 5000);
    assertTrue(host.await(() -> shadowOf(host.app).peekNextStartedActivity() != null, 10000));
    int before = host.played.size();
    // Home is reused through the singleTop and CLEAR_TOP path of follow, not launched again.
    assertTrue(host.follow() == home);
    host.advance(10);
    assertTrue(host.await(() -> host.played.size() > before, 5000));
    // The greeting plays for mediaMs (200 ms); 900 ms more lets listening begin.
    host.advance(900);
    assertTrue(host.await(() -> "正在倾听…".equals(card(home)), 5000));

    // Without the app's hotword listener the detection comes as a broadcast, with the same effect.
    host.app.sendBroadcast(new Intent("com.torsazo.broadcast.hotword"));
    host.step();
    assertTrue(awaitStarted().getBooleanExtra("startSpeech", false));
  }

  @Test
  public void foregroundRunsHotwordAndLocationAndCallsPauseIt() {
    start();
    assertTrue(host.await(this::hotwordRunning, 5000));
    // Stopping home stops the hotword and slows the location scan to 60000; restarting brings
    // 5000. The same option object is read both times.
    host.activities.get(0).pause().stop();
    assertFalse(hotwordRunning());
    Object option = ReflectionHelpers.getField(BaiduLbsManager.getInstance(), "locOption");
    assertEquals(60000, (int) ReflectionHelpers.<Integer>getField(option, "scanSpan"));
    host.activities.get(0).start().resume();
    assertTrue(host.await(this::hotwordRunning, 5000));
    assertEquals(5000, (int) ReflectionHelpers.<Integer>getField(option, "scanSpan"));

    TelephonyManager tm = host.app.getSystemService(TelephonyManager.class);
    // A ringing call pauses the hotword, and idle resumes it.
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING);
    host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    host.step();
    assertFalse(hotwordRunning());
    shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE);
    host.app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
    host.step();
    assertTrue(hotwordRunning());
  }

  @Test
  public void promptsPlayFromTheVoiceFolderOrThroughSynthesis() throws Exception {
    // This voice choice makes prompts play from the audio_man asset folder.
    host.app.getSharedPreferences("setting_param", 0).edit().putString("default_voices", "男生版").commit();
    SpeechActivity home = start();
    home.findViewById(R.id.wear_home_iv_nearby).performClick();
    // The expected source in the "asset@offset" form that the host records for asset clips.
    String clip = "asset@" + host.app.getAssets().openFd("audio_man/v129.mp3").getStartOffset();
    assertTrue(host.played + " " + clip, host.await(() -> host.played.contains(clip), 5000));
    host.advance(900);
    assertTrue(host.await(() -> "正在倾听…".equals(card(home)), 5000));

    final int[] done = {0};
    TtsSpeechListener count = new TtsSpeechListener() {
      @Override public void onTTsSpeechComplete() { done[0]++; }
    };
    // Stops the current prompt, so the synthesized one plays next.
    TtsManager.getInstance().stopSpeaking();
    TtsManager.getInstance().startSpeaking("你好", count);
    assertTrue(host.await(() -> host.played.stream().anyMatch(
        s -> s.startsWith("http://tts.example/api/synthesis?") && s.contains("text=%E4%BD%A0%E5%A5%BD")), 5000));
    // Advancing inside the condition lets the 200 ms clip end; done counts completions.
    assertTrue(host.await(() -> { host.advance(100); return done[0] == 1; }, 5000));

    // A clip that can't be opened still ends its prompt; a silent one leaves later speech free.
    TtsManager.getInstance().startSpeaking("v0.mp3", count);
    assertTrue(host.await(() -> { host.advance(100); return done[0] == 2; }, 5000));
    TtsManager.getInstance().speakSilently("v0.mp3");
    host.advance(10);
    TtsManager.getInstance().startSpeaking("你好", count);
    assertTrue(host.await(() -> { host.advance(100); return done[0] == 3; }, 5000));
    // So does a silent prompt with no text.
    TtsManager.getInstance().speakSilently("");
    TtsManager.getInstance().startSpeaking("你好", count);
    assertTrue(host.await(() -> { host.advance(100); return done[0] == 4; }, 5000));
  }

  @Test
  public void playQueuedBehindAStopStillPlays() {
    // Holds the first play inside getSystemService until the stop and the second play are queued
    // behind it.
    CountDownLatch firstPlaying = new CountDownLatch(1);
    ContextWrapper slow = new ContextWrapper(host.app) {
      @Override public Object getSystemService(String name) {
        try {
          firstPlaying.await();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
        return super.getSystemService(name);
      }
    };
    MediaPlayerHelper.getInstance().play(slow, "http://tts.example/1", null);
    MediaPlayerHelper.getInstance().stop();
    MediaPlayerHelper.getInstance().play(host.app, "http://tts.example/2", null);
    firstPlaying.countDown();
    assertTrue(host.await(() -> host.played.contains("http://tts.example/2"), 5000));
  }

  @Test
  public void contactsReachContactManagerWithPinyinAndTheDialogueEngine() throws Exception {
    start();
    // Both rows are read, and the first contact's pinyin is "zhangsan".
    assertEquals(2, ContactManager.getInstance().getContacts().size());
    assertEquals("zhangsan", ContactManager.getInstance().getContacts().get(0).pinyin);
    // A CALL for the contact with a number gives a call_one action holding that number.
    JSONObject action = SpeechClient.getInstance().processDialogue(
        new JSONObject().put("data", "张三").put("code", "CALL"));
    assertEquals("call_one", action.getString("type"));
    assertTrue(action.toString().contains(PHONE));
  }

  @Test
  public void locationShowsOnHomeAndReachesTheSpeechService() {
    // Comma-separated fix that the app's location manager reports; cleared in tearDown.
    System.setProperty("baidu.location", "39.9,116.4,北京,北京,海淀区,中关村大街,1");
    SpeechActivity home = start();
    assertEquals("海淀区 中关村大街", ((TextView) home.findViewById(R.id.wear_home_iv_location_tips)).getText().toString());
    // Five seconds on the app's clock, the foreground scan span, lets the fix reach the service.
    host.advance(5000);
    assertEquals(Location.parse("中国,北京,北京,海淀区,中关村大街,1,39.9,116.4").serialize(),
        ReflectionHelpers.getField(host.speech.get(), "location"));
  }

  @Test
  public void backTwiceWithinThreeSecondsExitsAndReleases() {
    SpeechActivity home = start();
    // No time passes between the presses, so the second is well within the three seconds and
    // exits; exiting disconnects the client and drops the contacts.
    home.onBackPressed();
    assertEquals(home.getString(R.string.back_tip), ShadowToast.getTextOfLatestToast());
    assertFalse(home.isFinishing());
    home.onBackPressed();
    assertTrue(home.isFinishing());
    assertFalse(SpeechClient.getInstance().isConnected());
    assertNull(ContactManager.getInstance().getContacts());
  }
}
