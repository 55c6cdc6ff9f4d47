/*
 * Lets an app drive speech recognition through one shared instance. start stores the keys and
 * options and binds to SpeechService. The connection callback then initializes the engines on a
 * worker thread and moves the state to ready. Recognition calls need a bound service. They forward
 * to it with a single ClientRecognizerListener, which maps service events back to the app's
 * RecognitionListener. Dialogue calls go straight to the dialogue and contact managers. The
 * recording, active, canceled and error fields are shared state written by the start methods and
 * that listener.
 */
package com.torsazo.streaming;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torsazo.be.a.contacts.ContactManager;
import com.torsazo.be.a.converter.DialogueManager;
import com.torsazo.streaming.location.Location;

import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONObject;

public class SpeechClient {

  private static SpeechClient instance;

  /**
   * Set by the app and cleared by release. The listener classes check it for null before calling
   * it.
   */
  RecognitionListener clientListener;
  /**
   * When null, hotword detections are broadcast instead of delivered to a listener.
   */
  HotwordCallback hotwordListener;

  Context context;
  // -1 error, 0 idle, 1 initializing, 2 connected, 3 ready
  private int state = 0;

  /**
   * Collects the service extras: start's values and later updateLocation calls write into this
   * same bundle, and doBindSpeechService attaches it to the intent.
   */
  private Bundle params = new Bundle();

  /**
   * Non-null only while bound. It is set on connect and cleared on disconnect or unbind, so many
   * calls check it first.
   */
  SpeechService service;

  /**
   * Handler on the main looper, where initialization results are posted.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  String appKey;
  String apiKey;
  String partner;
  private String filePath;
  private boolean enableHotword;
  boolean enableOffline;
  boolean enableOnline;

  /**
   * The type 1 and type 2 recording flags and the cancel flag; volatile makes a write on one
   * thread visible on others.
   */
  volatile boolean onlineRecording;
  volatile boolean offlineRecording;
  volatile boolean canceled;
  /**
   * An online error held back while offline recognition is active, and reported by onFinalResult
   * if the offline pass ends with no result.
   */
  boolean hasError;
  ErrorCode lastError;
  /**
   * Marks which recognition passes are running: start methods set these, and the listener clears
   * them on results, errors and cancel.
   */
  boolean onlineActive;
  boolean offlineActive;

  // The callback for application to receive hotword detection results
  private HotwordCallback hotwordCallback = new HotwordCallbackImpl(this);

  private ServiceConnection connection = new SpeechServiceConnection(this);

  private SpeechClient() {
  }

  public void setClientListener(RecognitionListener listener) {
    clientListener = listener;
  }

  public void setHotwordListener(HotwordCallback listener) {
    hotwordListener = listener;
  }

  /**
   * Returns the shared SpeechClient instance.
   */
  public static SpeechClient getInstance() {
    if (instance == null) {
      instance = new SpeechClient();
    }
    return instance;
  }

  /**
   * The main entry point.
   *
   * @param context the application context.
   * @param location The location information.
   * @param params Other optional parameters.
   */
  public void start(Context context, Location location, Bundle params) {
    // State 1 is set before context is assigned, so on a first start there is no context yet and
    // no broadcast is sent.
    setState(1);
    String[] actions = params.getStringArray("params_actions");
    String[] contacts = params.getStringArray("params_contacts");
    String[] apps = params.getStringArray("params_apps");
    this.context = context;
    this.appKey = params.getString("params_appkey");
    this.apiKey = params.getString("params_apikey");
    this.partner = params.getString("params_partner");
    this.filePath = params.getString("params_filepath");
    // A missing or empty path falls back to the service's work folder.
    if (TextUtils.isEmpty(this.filePath)) {
      this.filePath = SpeechService.workFolder;
    }
    // All three features default to off when their keys are absent.
    this.enableHotword = params.getBoolean("params_enable_hotword", false);
    this.enableOffline = params.getBoolean("params_enable_offline", false);
    this.enableOnline = params.getBoolean("params_enable_online", false);
    String locationText = location.serialize();
    doBindSpeechService(apps, actions, contacts,
        locationText, enableHotword, filePath);
  }

  public void updateLocation(Location location) {
    String locationText = location.serialize();
    if (service != null) {
      service.setLocation(locationText);
    }
    this.params.putString("params_key_location", locationText);
  }

  /**
   * Release all resources.
   */
  public void release() {
    // Does nothing when not bound, leaving both listeners in place.
    if (service != null) {
      doUnbindSpeechService();
      hotwordListener = null;
      clientListener = null;
    }
  }

  public boolean isConnected(){
    return service != null;
  }

  /**
   * Start hotword detection.
   */
  public boolean startHotword() {
    boolean result = false;
    // Returns false only when not bound. Detections go to hotwordCallback, which then picks the
    // listener or the broadcast.
    if (service != null) {
      service.startHotword(hotwordCallback);
      result = true;
    }
    return result;
  }

  /**
   * Stop hotword detection.
   */
  public boolean stopHotword() {
    boolean result = false;
    if (service != null) {
      service.stopHotword();
      result = true;
    }
    return result;
  }

  /**
   * Trigger the hotword detection callback manually. Thus
   * callback.onHotword() gets called immediately.
   */
  public boolean triggerHotword() {
    boolean result = false;
    // hotwordCallback is set at construction and never replaced, so this returns true and works
    // even without a bound service.
    if (hotwordCallback != null) {
      hotwordCallback.onHotword();
      result = true;
    }
    return result;
  }

  public boolean startOfflineRecognition() {
    boolean result = true;
    // Needs a bound service and offline enabled at start. Clearing canceled lets events reach the
    // app again.
    if (service != null && enableOffline) {
      service.startOfflineRecognizer(recognizerListener, null);
      offlineActive = true;
      canceled = false;
    } else {
      result = false;
    }
    return result;
  }

  public boolean startSemanticRecognition() {
    boolean result = false;
    // Online passes need enableOnline. A successful start clears canceled and marks the online
    // pass active.
    if (service != null && enableOnline) {
      service.startRecognizing(
          SpeechService.DeviceType.PHONE,
          SpeechService.RecognizerType.SEMANTIC, recognizerListener, null, null);
      onlineActive = true;
      canceled = false;
      result = true;
    }
    return result;
  }

  public boolean startOnebox(String query) {
    boolean result = false;
    // Same as semantic recognition, but of ONEBOX type with the query passed to the service.
    if (service != null && enableOnline) {
      service.startRecognizing(
          SpeechService.DeviceType.PHONE,
          SpeechService.RecognizerType.ONEBOX, recognizerListener, query, null);
      onlineActive = true;
      canceled = false;
      result = true;
    }
    return result;
  }

  public boolean stopRecognition() {
    boolean result = false;
    if (service != null) {
      // Unlike cancelRecognition, this does not set canceled, so results still reach the app.
      service.stopOfflineRecognizer();
      service.setInputEnded(false);
      result = true;
    }
    return result;
  }

  public boolean cancelRecognition() {
    boolean result = true;
    if (service != null) {
      service.stopOfflineRecognizer();
      service.cancelSpeech();
      // Setting canceled here drops further app events at once, before the service's onCancel
      // arrives.
      canceled = true;
    } else {
      result = false;
    }
    return result;
  }

  public boolean startWearableOnebox(String query, BlockingQueue<short[]> queue) {
    boolean result = false;
    // Unlike startOnebox, this does not check enableOnline; audio comes from the given queue of
    // short arrays.
    if (service != null) {
      service.startRecognizing(
          SpeechService.DeviceType.WEARABLE,
          SpeechService.RecognizerType.ONEBOX, recognizerListener, query, queue);
      onlineActive = true;
      canceled = false;
      result = true;
    }
    return result;
  }

  public void sendDialogueData(List<JSONObject> contacts) {
    ContactManager.getInstance().updateContacts(contacts);
  }

  public void setAudioModule(String module) {
    // Any other module name changes nothing; a null module throws NullPointerException.
    if (module.equals("tts")) {
      com.torsazo.be.call.state.Prompts.initTexts();
      com.torsazo.be.sms.flow.Prompts.initTextPrompts();
    } else if (module.equals("record")) {
      com.torsazo.be.call.state.Prompts.useAudioPrompts();
      com.torsazo.be.sms.flow.Prompts.useVoicePrompts();
    }
  }

  public void notifyDialogueStart() {
    DialogueManager.getInstance()
        .resetState("FAKE_UID_TODO", "default");
  }

  public void notifyDialogueEnd() {
    DialogueManager.getInstance()
        .resetState("FAKE_UID_TODO", "not_in_dialogue");
  }

  public JSONObject processDialogue(JSONObject request) {
    return DialogueManager.getInstance().process(request, "FAKE_UID_TODO");
  }

  /**
   * Writes the lists, location, hotword flag and optional work folder into params. It then both
   * starts and binds the service with that intent; onServiceConnected continues the setup.
   */
  private void doBindSpeechService(String[] apps,
      String[] actions, String[] contacts,
      String location,
      boolean enableHotword,
      String filePath) {
    Log.d("SpeechService", "doBindSpeechService");
    Intent intent = new Intent(context, SpeechService.class);
    this.params.putStringArray("params_key_app_list", apps);
    this.params.putStringArray("params_key_voiceaction_list", actions);
    this.params.putStringArray("params_key_contact_list", contacts);
    this.params.putString("params_key_location", location);
    this.params.putBoolean("params_key_boot_starthotword", enableHotword);
    if (!TextUtils.isEmpty(filePath)) {
      this.params.putString("params_key_work_folder", filePath);
    }
    intent.putExtras(this.params);
    context.startService(intent);
    context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
  }

  private void doUnbindSpeechService() {
    // Requires a state above 1 (connected or ready) before it unbinds and stops the service.
    if (state > 1) {
      Log.d("SpeechService", "doUnbindSpeechServie");
      context.unbindService(connection);
      Intent intent = new Intent(context, SpeechService.class);
      context.stopService(intent);
      service = null;
      setState(0);
    }
  }

  /** Records the client state and broadcasts the change. */
  void setState(int newState) {
    this.state = newState;
    // Without a context, only the field changes and nothing is broadcast.
    if (context != null) {
      Intent intent = new Intent("com.torsazo.streaming.speechclient.action.STATE_CHANGED");
      intent.putExtra("com.torsazo.streaming.speechclient.extra.STATE", state);
      context.sendBroadcast(intent);

    }
  }

  /**
   * One instance is shared by every recognition start, so a single listener tracks the flags for
   * online and offline passes.
   */
  private SpeechCallback recognizerListener = new ClientRecognizerListener(this);
}
