/*
 * Drives the call, SMS and dialer screens under Robolectric and checks the intents they start and
 * the prompts they speak. Rows serves contacts and call-log rows from one static map that setUp
 * refills. setUp also clears four app singletons and reruns the start sequence. Offline
 * recognition results go through processDialogue to whichever page is listening. Online tests need
 * a fixed order: startSpeechStack, serve, then speak and stopRecognition through AppHost. Every
 * started activity is queued on the application shadow and consumed one at a time by nextStarted
 * or awaitStarted.
 */
package com.torsazo.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.torsazo.be.speech.recognizer.jni.ACTION_CODE;
import com.torsazo.be.speech.recognizer.jni.GrammarCompiler;
import com.torsazo.car.core.action.MapNavigator;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.bean.ContactBean;
import com.torsazo.car.core.setting.SettingsManager;
import com.torsazo.car.core.setting.SoundPlayer;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.ConfirmActivity;
import com.torsazo.car.ui.activity.DialActivity;
import com.torsazo.car.ui.activity.OneboxCardActivity;
import com.torsazo.car.ui.activity.SpeechActivity;
import com.torsazo.car.ui.onebox.CallTwoCard;
import com.torsazo.streaming.RecognitionListener;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.location.Location;
import speechserver.SpeechServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * Calls, SMS and the dialer, from the screen each is started by (with the extras its caller sets)
 * to the call placed or the SMS sent. The app's start is done as SlashActivity.initSystem does it.
 * The home-screen tests run the speech stack on its stand-ins; elsewhere a recognition result
 * reaches the listening page as the stack hands it over (the offline result through the dialogue
 * engine to onVoiceAction).
 */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {
    /**
     * Every activity the app starts is queued on this application's shadow, so assertions read
     * them from here rather than from the activity that started them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the speech stack a fresh file directory per test; startSpeechStack passes its path
     * with a trailing slash.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The phone's contacts and call log, as the providers answer the app's queries. */
    public static class Rows extends ContentProvider {
        /**
         * Keyed by provider authority; static because each provider Robolectric builds is a
         * separate instance, and both must see the rows the test adds.
         */
        static final Map<String, List<Map<String, Object>>> ROWS = new HashMap<>();

        /**
         * Takes alternating column name and value, so ("number", "137…", "type", 1) makes one row
         * with two columns; an odd count throws on pairs[i + 1], and a non-String key throws on
         * the cast.
         */
        static void add(String authority, Object... pairs) {
            Map<String, Object> row = new HashMap<>();
            for (int i = 0; i < pairs.length; i += 2) {
                row.put((String) pairs[i], pairs[i + 1]);
            }
            ROWS.computeIfAbsent(authority, k -> new ArrayList<>()).add(row);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : ROWS.getOrDefault(uri.getAuthority(), new ArrayList<>())) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Writes are accepted and dropped, so anything the app inserts, deletes or updates is not
         * visible to later queries.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        // Every media source reports a 100 ms duration and no preparation delay, so a prompt
        // played through MediaPlayer ends well inside the 2 s that idle advances.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(100, 0));
        // The app's singletons outlive a test; each test starts the app afresh.
        for (Object[] single : new Object[][] {{TtsManager.class, "instance"},
                {VoiceActionManager.class, "instance"}, {MapNavigator.class, "instance"},
                {ContactManager.class, "instance"}}) {
            // SettingsManager, SoundPlayer and SpeechClient are not cleared here; they are reused
            // across tests and only reloaded by the calls below.
            ReflectionHelpers.setStaticField((Class<?>) single[0], (String) single[1], null);
        }
        // Cleared before the providers are built and the contacts added, since the static map
        // would otherwise carry rows from the previous test.
        Rows.ROWS.clear();
        Robolectric.buildContentProvider(Rows.class).create("com.android.contacts");
        Robolectric.buildContentProvider(Rows.class).create(CallLog.AUTHORITY);
        // The third row repeats contact 2 with another number, which gives the voice and card
        // tests their two-match case.
        contact(1, "张三", "13800138000");
        contact(2, "李四", "13900139001");
        contact(2, "李四", "13900139002");
        // SlashActivity.initSystem
        SettingsManager.getInstance().load(app);
        SoundPlayer.getInstance().prepare();
        ContactManager.getInstance().load(app);
        TtsManager.getInstance().init(app);
        VoiceActionManager.getInstance().init(app);
        List<JSONObject> contacts = new ArrayList<>();
        for (ContactBean bean : ContactManager.getInstance().getContacts()) {
            contacts.add(bean.toJsonObject());
        }
        SpeechClient.getInstance().sendDialogueData(contacts);
        SpeechClient.getInstance().setAudioModule("record");
        SpeechClient.getInstance().notifyDialogueStart();
    }

    private static void contact(int id, String name, String number) {
        // data1 and data2 are the phone number and phone type columns, and type 2 is the mobile
        // type; sort_key is simply the display name.
        Rows.add("com.android.contacts", "contact_id", id, "data2", 2, "display_name", name,
                "data1", number, "sort_key", name);
    }

    /** Lets the prompt being spoken play to its end (the page then listens again). */
    private static void idle() {
        // Advances the paused main looper's clock by 2 s and runs every task due by then, which
        // lets a 100 ms prompt finish and the page's follow-up work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static String spoken() {
        // Reads TtsManager's private currentText, the last text or prompt file it was given, such
        // as "v14.mp3".
        return ReflectionHelpers.getField(TtsManager.getInstance(), "currentText");
    }

    /** An offline result (e.g. "VOICE_ACTIONS 确认") handed to the listening page, as RecognizerCallback does. */
    private static void offline(String code, String data) throws Exception {
        // processDialogue turns the code and data pair into the dialogue result JSON, which is
        // then handed to the listener the client holds, the page that registered most recently.
        JSONObject out = SpeechClient.getInstance().processDialogue(
                new JSONObject().put("code", code).put("data", data));
        RecognitionListener page = ReflectionHelpers.getField(SpeechClient.getInstance(), "clientListener");
        assertNotNull("no page listening", page);
        // idle afterwards runs whatever the page posted in response, such as a prompt or a screen
        // start.
        page.onVoiceAction(out.toString());
        idle();
    }

    private Intent nextStarted() {
        // Consumes the intent it returns, so a later assertNull only proves that nothing was
        // started after the intents already taken.
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertCalled(String number) {
        // Example: assertCalled("10086") passes only if the next queued intent is ACTION_CALL with
        // data "tel:10086".
        Intent call = nextStarted();
        assertNotNull("no call placed", call);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + number, call.getDataString());
    }

    /** The home screen's call button opens the dialer with param_data2 "打电话". */
    private ActivityController<DialActivity> dialer() {
        Intent intent = new Intent(app, DialActivity.class).putExtra("param_data2", "打电话");
        // setup takes the activity through create, start, resume and visible; the idle that
        // follows lets the opening prompt end so the dialer is listening when the test speaks.
        ActivityController<DialActivity> controller = Robolectric.buildActivity(DialActivity.class, intent).setup();
        idle();
        return controller;
    }

    private static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    @Test
    public void contactSearchTakesTheTypedTextLiterally() {
        // Both queries carry regular-expression metacharacters, an unbalanced bracket and a dot;
        // the test expects no match at all, so the typed text must be compared as plain
        // characters.
        assertTrue(ContactManager.getInstance().search("li[").isEmpty());
        assertTrue(ContactManager.getInstance().search("zhang.").isEmpty());
    }

    @Test
    public void offlineCallNameOnTheDialerGoesToTheConfirmedCall() throws Exception {
        DialActivity dial = dialer().get();
        assertEquals("v14.mp3", spoken());
        offline("CALL", "张三");
        // Robolectric does not launch queued activities, so the confirm intent is taken off the
        // queue and built into an activity by hand.
        Intent confirmIntent = nextStarted();
        assertEquals(ConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());
        // The dialer finishes itself once it hands the call over to the confirm screen.
        assertTrue(dial.isFinishing());

        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, confirmIntent).setup().get();
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.text_contact_name_view)).getText().toString());
        assertEquals("13800138000", ((TextView) confirm.findViewById(R.id.text_contact_number_view)).getText().toString());
        idle();
        // The spoken confirmation reaches ConfirmActivity as the listening page, and the call
        // intent must follow it.
        offline("VOICE_ACTIONS", "确认");
        assertCalled("13800138000");
        assertTrue(confirm.isFinishing());
    }

    private ConfirmActivity confirmScreen(String code, String data) throws Exception {
        // Reaches the confirm screen through VoiceActionManager.handleJsonAction instead of a
        // listening page, so no dialer is needed; the assertion requires that the action was
        // accepted.
        JSONObject result = SpeechClient.getInstance().processDialogue(
                new JSONObject().put("code", code).put("data", data));
        assertTrue(VoiceActionManager.getInstance().handleJsonAction(result.toString()));
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, nextStarted()).setup().get();
        idle();
        return confirm;
    }

    @Test
    public void confirmScreenButtonCallsAndNoCloses() throws Exception {
        // On this screen the introduce_message button is the one that places the call.
        confirmScreen("CALL", "张三").findViewById(R.id.button_introduce_message_id).performClick();
        idle();
        assertCalled("13800138000");

        ConfirmActivity confirm = confirmScreen("CALL", "张三");
        // A spoken refusal only closes the screen; the assertNull below shows that no call or
        // other screen was queued.
        offline("VOICE_ACTIONS", "不是");
        assertTrue(confirm.isFinishing());
        assertNull(nextStarted());
        confirm = confirmScreen("CALL", "张三");
        // The second confirmScreen consumed its own intent, so after the cancel click the queue
        // must again be empty.
        confirm.findViewById(R.id.button_cancel_message_id).performClick();
        assertTrue(confirm.isFinishing());
        assertNull(nextStarted());
    }

    @Test
    public void voiceCallSeveralMatchesListsThemAndCallsTheChosen() throws Exception {
        DialActivity dial = dialer().get();
        // A name that matches no contact gets the v15.mp3 prompt and leaves the dialer open for
        // another try.
        offline("CALL", "王五");
        assertEquals("v15.mp3", spoken());
        assertFalse(dial.isFinishing());
        // The second contact has two numbers, so the call_log list switches to showing both
        // matches.
        offline("CALL", "李四");
        ListView rows = list(dial, R.id.call_log);
        assertEquals(2, rows.getAdapter().getCount());
        // A tap on row 0 calls the first number; the spoken "第2个" that follows picks row 2
        // counting from 1, which is the second number.
        shadowOf(rows).performItemClick(0);
        idle();
        assertCalled("13900139001");
        offline("VOICE_ACTIONS", "第2个");
        assertCalled("13900139002");
        assertTrue(dial.isFinishing());
    }

    @Test
    public void voiceNoMatchAfterSeveralMatchesShowsTheCallLogAgain() throws Exception {
        // A single incoming call-log row, which the dialer must show again after the failed
        // search.
        Rows.add(CallLog.AUTHORITY, "date", 1L, "number", "13700137000", "type", 1, "name", "王五", "_id", 1);
        DialActivity dial = dialer().get();
        ListView rows = list(dial, R.id.call_log);
        // The call log loads off the main thread, so the test sleeps and idles for up to 200
        // rounds until the adapter is set; if it never is, the next getAdapter call throws.
        for (int i = 0; i < 200 && rows.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        offline("CALL", "李四");
        assertEquals(2, rows.getAdapter().getCount());
        // A name with no match should put the one call-log row back in place of the two matches,
        // and that swap is again awaited by polling.
        offline("CALL", "赵六");
        for (int i = 0; i < 200 && rows.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("13700137000", ((ContactBean) rows.getAdapter().getItem(0)).phoneNum);
    }

    @Test
    public void callCardListsEachMatchWithItsNumber() {
        OneboxCardActivity card = Robolectric.buildActivity(OneboxCardActivity.class).setup().get();
        // The answer carries a single content string, the contact's name in pinyin; the third
        // argument is passed as null, and the list should still hold a row for each of the
        // contact's two numbers.
        new CallTwoCard().onCreate(card, GsonUtils.fromJson("{\"body\":[{\"content\":[\"lisi\"]}]}", Answer.class), null);
        ListView rows = list(card, R.id.call_list);
        // getView builds row 1 straight from the adapter without any layout pass, so the number
        // can be read from its view.
        View second = rows.getAdapter().getView(1, null, rows);
        assertEquals("13900139002", ((TextView) second.findViewById(R.id.call_text_5)).getText().toString());
    }

    @Test
    public void dialerKeypadToneT9DeleteAndCall() throws Exception {
        DialActivity dial = dialer().get();
        TextView input = (TextView) dial.findViewById(R.id.tv_custom_title_center);
        // Reads SoundPlayer's private pool; its shadow records every resource id that was played,
        // which is how the key tones are checked.
        ShadowSoundPool tones = shadowOf((SoundPool) ReflectionHelpers.getField(SoundPlayer.getInstance(), "pool"));
        dial.findViewById(R.id.num9).performClick();
        dial.findViewById(R.id.num7).performClick();
        // The jing key types "#" and plays num_jing; num_1 was never pressed, so its tone must not
        // appear in the record.
        dial.findViewById(R.id.jing).performClick();
        assertEquals("97#", input.getText().toString());
        assertTrue(tones.wasResourcePlayed(R.raw.num_9));
        assertTrue(tones.wasResourcePlayed(R.raw.num_jing));
        assertFalse(tones.wasResourcePlayed(R.raw.num_1));
        // Deleting the last character leaves "97", the keypad keys for z and s, which are the
        // initials of the first contact's name in pinyin.
        dial.findViewById(R.id.delete).performClick();
        ListView matches = list(dial, R.id.myDialer);
        // T9 filtering publishes its result on the main looper, so the test polls until exactly
        // one match is shown.
        for (int i = 0; i < 200 && matches.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, matches.getVisibility());
        assertEquals("张三", ((ContactBean) matches.getAdapter().getItem(0)).displayName);
        shadowOf(matches).performItemClick(0);
        idle();
        assertCalled("13800138000");
        // With "97" still in the field the call button queues nothing.
        dial.findViewById(R.id.call).performClick();
        assertNull(nextStarted());
        // A long press clears the whole input and brings the call log back in place of the T9
        // matches.
        dial.findViewById(R.id.delete).performLongClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.VISIBLE, list(dial, R.id.call_log).getVisibility());
        for (int id : new int[] {R.id.num1, R.id.num0, R.id.num0, R.id.num8, R.id.num6}) {
            dial.findViewById(id).performClick();
        }
        dial.findViewById(R.id.call).performClick();
        assertCalled("10086");
    }

    @Test
    public void callLogRowsShowTheirTypeAndDial() throws Exception {
        long now = System.currentTimeMillis();
        // Type 1 is an incoming call and type 3 a missed call; the second row has no name and a
        // number that is not a valid phone number.
        Rows.add(CallLog.AUTHORITY, "date", now, "number", "13700137000", "type", 1, "name", "王五", "_id", 1);
        Rows.add(CallLog.AUTHORITY, "date", now - 1000, "number", "-2", "type", 3, "name", null, "_id", 2);
        DialActivity dial = dialer().get();
        ListView log = list(dial, R.id.call_log);
        for (int i = 0; i < 200 && log.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(2, log.getAdapter().getCount());
        View row = log.getAdapter().getView(0, null, log);
        assertEquals("王五", ((TextView) row.findViewById(R.id.item_dial_name)).getText().toString());
        View call = row.findViewById(R.id.call_btn);
        // The drawable shadow reports which resource the call button's background was created
        // from, here the incoming row's call_contacts icon.
        assertEquals(R.drawable.call_contacts, shadowOf(call.getBackground()).getCreatedFromResId());
        call.performClick();
        assertCalled("13700137000");
        // Tapping the row with the invalid number shows a toast with that number and starts
        // nothing.
        shadowOf(log).performItemClick(1);
        idle();
        assertNull(nextStarted());
        assertEquals("电话格式不对：-2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handFreeTurnsTheSpeakerOnWhenTheCallGoesOffHook() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        ActivityController<DialActivity> dial = dialer();
        // The speaker is reset before each off-hook change, so each assertion depends only on the
        // latest state change.
        audio.setSpeakerphoneOn(false);
        // The shadow's setCallState notifies the registered phone-state listeners, so the dialer
        // reacts while it is alive.
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(audio.isSpeakerphoneOn());
        assertEquals(AudioManager.MODE_IN_CALL, audio.getMode());
        dial.pause().stop().destroy();
        // After the dialer is destroyed, the same off-hook change leaves the speaker off, which
        // shows the dialer's listener is no longer reacting.
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        audio.setSpeakerphoneOn(false);
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(audio.isSpeakerphoneOn());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

        // commit writes the hand_free setting synchronously, before the new dialer reads it.
        app.getSharedPreferences("setting_param", 0).edit().putBoolean("hand_free", false).commit();
        dialer();
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(audio.isSpeakerphoneOn());
    }

    /**
     * Set only by the online tests, which is why tearDown checks both fields for null.
     */
    private AppHost host;
    private SpeechServer server;

    @After
    public void tearDown() {
        // Clears the words set for offline recognition, so a later test cannot inherit them.
        System.clearProperty("engine.stub.text");
        if (host != null) {
            // The client is released before the speech service's controller destroys the service.
            SpeechClient.getInstance().release();
            host.speech.destroy();
        }
        if (server != null) {
            // Shutting the server down frees its fixed port for the next test that calls serve.
            server.shutdown();
        }
    }

    /** The speech stack as SlashActivity.initOneboxRecognizer starts it, on the native stand-ins. */
    private void startSpeechStack() throws Exception {
        host = new AppHost();
        Bundle conf = new Bundle();
        conf.putString("params_appkey", "appkey");
        conf.putString("params_apikey", "apikey");
        conf.putString("params_partner", "partner");
        conf.putString("params_filepath", tmp.getRoot().getPath() + "/");
        conf.putBoolean("params_enable_online", true);
        conf.putBoolean("params_enable_offline", true);
        conf.putStringArray("params_actions", VoiceActionManager.getInstance().getKeywords().toArray(new String[1]));
        // The repeated name matches the two rows for the second contact.
        conf.putStringArray("params_contacts", new String[] {"张三", "李四", "李四"});
        SpeechClient client = SpeechClient.getInstance();
        client.start(app, Location.parse(",,北京,,,,39.9,116.4"), conf);
        // client.start queues a service intent, and Robolectric does not run services by itself,
        // so that intent is handed to the service that host.speech controls.
        host.speech.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // Waits up to 15 s for the client's private state field to reach 3 before any speaking is
        // done.
        host.await(() -> (int) ReflectionHelpers.getField(client, "state") == 3, 15000);
    }

    /** The speech server hears text and answers with the answer JSON. */
    private void serve(String text, String answer) throws Exception {
        if (server != null) {
            // Every server binds the same port, so the previous server must be shut down before a
            // new one starts.
            server.shutdown();
        }
        server = new SpeechServer("speech.example", 55555, text, answer).startFor(60000);
    }

    /** The driver speaks (a tone the server takes for its text) and stops, as the mic's stop button does. */
    private void talkOnline() throws InterruptedException {
        // Waits until the server has counted 30 audio frames, the same count passed to speak,
        // giving up after 1000 rounds of 10 ms; recognition is stopped either way.
        host.speak(30, 1000);
        for (int i = 0; i < 1000 && server.audioFrames.get() < 30; i++) {
            Thread.sleep(10);
        }
        SpeechClient.getInstance().stopRecognition();
    }

    /** The same for the offline recognizer, whose stand-in recognises the given words. */
    private void talkOffline(ACTION_CODE code, String words) throws InterruptedException {
        // The property holds the action code's string, a space, then the words, and it is set
        // before any audio is sent.
        System.setProperty("engine.stub.text", GrammarCompiler.GetActionCodeString(code) + " " + words);
        host.speak(10, 1000);
        // A fixed 300 ms pause gives the audio time to arrive before recognition is stopped.
        Thread.sleep(300);
        SpeechClient.getInstance().stopRecognition();
    }

    /** Runs the main looper until the app starts the given screen or action (bounded). */
    private Intent awaitStarted(String what) {
        // A one-slot array lets the lambda keep the intent it took; every poll consumes one queued
        // intent, so intents that match neither the action nor the class name are dropped.
        Intent[] started = new Intent[1];
        if (host.await(() -> (started[0] = nextStarted()) != null && (what.equals(started[0].getAction())
                || started[0].getComponent() != null && what.equals(started[0].getComponent().getClassName())), 15000)) {
            return started[0];
        }
        throw new AssertionError(what + " not started");
    }

    /** The home screen: a tap on its mic, the driver's words, and the server's answer. */
    private Intent homeScreenAnswer(String text, String answer, Class<?> opens) throws Exception {
        startSpeechStack();
        serve(text, answer);
        // The home screen is built only after the stack is running and the server is answering, so
        // the mic tap has something to talk to.
        ActivityController<SpeechActivity> home = Robolectric.buildActivity(SpeechActivity.class).setup();
        idle();
        home.get().findViewById(R.id.wear_speech_mic).findViewById(R.id.speechicon).performClick();
        idle();
        talkOnline();
        Intent opened = awaitStarted(opens.getName());
        // Pausing and stopping the home screen lets the next screen become the listening page.
        home.pause().stop();
        return opened;
    }

    private static String answer(String type, String... content) {
        // The content strings are joined without escaping, so ("sms_two", "张三", "", "") gives the
        // content array ["张三","",""]; a quote inside a string would break the JSON.
        return "{\"status\":\"success\",\"content\":[{\"direct\":{\"header\":{\"type\":\"" + type
                + "\"},\"body\":[{\"content\":[\"" + String.join("\",\"", content) + "\"]}]}}]}";
    }

    @Test
    public void callTwoAnswerOnTheHomeScreenEndsInTheConfirmedCall() throws Exception {
        Intent confirmIntent = homeScreenAnswer("给张三打电话", answer("call_two", "张三"), ConfirmActivity.class);
        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, confirmIntent).setup().get();
        assertEquals("张三", ((TextView) confirm.findViewById(R.id.text_contact_name_view)).getText().toString());
        idle();
        talkOffline(ACTION_CODE.VOICE_ACTIONS, "确认");
        assertEquals("tel:13800138000", awaitStarted(Intent.ACTION_CALL).getDataString());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void smsTwoAnswerEndsInTheDictatedSmsSentAndReported() throws Exception {
        // the phone's SMS service, as far as SmsManager.divideMessage asks it
        ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
            @Override
            public int getPreferredSmsSubscription() {
                return 1;
            }

            @Override
            public IBinder asBinder() {
                return new Binder();
            }
        });
        Intent dialIntent = homeScreenAnswer("给张三发短信", answer("sms_two", "张三", "", ""), DialActivity.class);
        ActivityController<DialActivity> dial = Robolectric.buildActivity(DialActivity.class, dialIntent).setup();
        // The SMS answer opens the dialer showing only the one matched contact.
        assertEquals(1, list(dial.get(), R.id.call_log).getAdapter().getCount());
        idle();
        talkOffline(ACTION_CODE.VOICE_ACTIONS, "确认");
        Intent confirmIntent = awaitStarted(ConfirmActivity.class.getName());
        assertTrue(dial.get().isFinishing());
        dial.pause().stop();

        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, confirmIntent).setup().get();
        assertEquals(4, confirm.getRecognizeType());
        StringBuilder text = new StringBuilder();
        // Twelve copies of a six-character phrase make 72 characters, more than one SMS part
        // holds.
        for (int i = 0; i < 12; i++) {
            text.append("今晚一起吃饭");
        }
        // This answer is only a success status, so the dictated text comes from what the server
        // recognised, not from the answer body.
        serve(text.toString(), "{\"status\":\"success\"}");
        idle();
        talkOnline();
        host.await(() -> "v116.mp3".equals(spoken()), 10000);
        // The dictated message appears in quotes in the view that otherwise shows the contact's
        // number.
        assertEquals("\"" + text + "\"", ((TextView) confirm.findViewById(R.id.text_contact_number_view)).getText().toString());
        idle();
        talkOffline(ACTION_CODE.VOICE_ACTIONS, "发送");
        host.await(confirm::isFinishing, 10000);
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // Only the last part is recorded, so with parts of at most 67 characters the text checked
        // is the final 5 characters.
        assertEquals("13800138000", sms.getLastSentTextMessageParams().getDestinationAddress());
        // 72 characters go in two parts of at most 67
        assertEquals(text.substring(67), sms.getLastSentTextMessageParams().getText());
        assertEquals("v151.mp3", spoken());
        idle();
        // the sent report: failed, then (another message) sent
        sms.getLastSentTextMessageParams().getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idle();
        assertEquals("v152.mp3", spoken());
        idle();
        // An ordered broadcast whose initial result code is RESULT_OK, restricted to the app's own
        // package, should give the v117.mp3 prompt.
        app.sendOrderedBroadcast(new Intent("com.torsazo.broadcast.sms").setPackage(app.getPackageName()),
                null, null, null, Activity.RESULT_OK, null, null);
        idle();
        assertEquals("v117.mp3", spoken());
    }
}
