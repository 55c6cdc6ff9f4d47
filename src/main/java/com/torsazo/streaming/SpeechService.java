/*
 * Captures microphone audio once and fans the PCM frames out to blocking queues: a hotword queue
 * read by a detector thread, an offline queue read by a local grammar-based recognizer thread, and
 * an online queue handed to a cloud recognizer picked by type. startQueue and stopQueue attach and
 * detach these queues, with the hotword queue as the fallback consumer. While the detector exists,
 * attaching any other queue detaches the hotword queue and turns VAD on. Removing the last other
 * queue brings the hotword queue back with VAD off, and the audio task quits once no queue
 * remains. Settings arrive as onStartCommand extras, and initEngines must run before online or
 * offline recognition can start. The offline grammar is recompiled only when an MD5 of the
 * contact, app and voice-action lists changes.
 */
package com.torsazo.streaming;

import android.app.Service;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torsazo.be.common.FileUtils;
import com.torsazo.be.speech.hotword.HotwordDetector;
import com.torsazo.be.speech.hotword.HotwordDetectorThread;
import com.torsazo.be.speech.hotword.jni.HotwordEventInterface;
import com.torsazo.be.speech.recognizer.RecognizerModelLoader;
import com.torsazo.be.speech.recognizer.RecognizerThread;
import com.torsazo.be.speech.recognizer.jni.ACTION_CODE;
import com.torsazo.be.speech.recognizer.jni.GrammarCompiler;
import com.torsazo.be.speech.recognizer.jni.StrVector;
import com.torsazo.be.speech.vad.VadListener;
import com.torsazo.streaming.audio.AudioTask;
import com.torsazo.streaming.audio.AudioTaskListener;
import com.torsazo.streaming.audio.VolumeListener;
import com.torsazo.streaming.location.Location;
import com.torsazo.streaming.recognizer.AbstractRecognizer;
import com.torsazo.streaming.recognizer.AsrRecognizer;
import com.torsazo.streaming.recognizer.OneboxService;
import com.torsazo.streaming.recognizer.RecognizerListener;
import com.torsazo.streaming.recognizer.SemanticRecognizer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.regex.Pattern;

/**
 * Android service used in two ways: started, where onStartCommand reads configuration, and bound,
 * where onBind returns a SpeechBinder wrapping this instance.
 */
public class SpeechService extends Service {

    static final String LogTag = "SpeechService";

    /**
     * Static and mutable. onStartCommand replaces it from the params_key_work_folder extra and
     * adds a trailing separator, and the recognizer model files live under workFolder +
     * recognizerFolderName.
     */
    public static String workFolder = "" + Environment.getExternalStorageDirectory() +
            File.separatorChar + "wenwen" + File.separatorChar;
    /**
     * Names both the assets subfolder that copyAssets reads and the folder under workFolder it
     * writes to. It is also the model root that initRecognizer compiles into.
     */
    public static String recognizerFolderName = "torsazo_recognizer";
    public static String recorderFolderName = "recorder";
    public static String onlineFolderName = "online";

    /**
     * Created lazily by ensureAudioTask and reset to null by stopAudioTask, so the next startQueue
     * builds a fresh task.
     */
    AudioTask audioTask;
    private VadListener vadListener;

    // The internet audio task queue
    BlockingQueue<short[]> onlineQueue = new LinkedBlockingDeque<short[]>(); // buffer to feed PCM to recognizer

    // Online recognizers
    private Map<RecognizerType, AbstractRecognizer> recognizerServices =
            new HashMap<RecognizerType, AbstractRecognizer>();

    // Online parameters
    private boolean onlineEnabled;
    /**
     * onStartCommand assigns this directly. initRecognizers then replays it through setLocation,
     * so a location delivered before the online recognizers exist still reaches them once they are
     * built.
     */
    private String location = null;
    /**
     * userId, channel, outputDir and versionCode are cached the same way and replayed by
     * initRecognizers. Their setters skip null or empty values.
     */
    private String userId;
    private String channel;
    private String outputDir;
    private String versionCode;

    // Offline parameters
    private boolean offlineEnabled;

    // Online listeners
    SpeechCallback recognitionListener; // Response to client with recognition result
    // Last online recognition result
    String lastText;
    /**
     * Cleared by startOfflineRecognizer when it creates a recognizer thread.
     */
    boolean idle = true; // idle means not running the online or offline recognizer

    /**
     * Start offline recognize
     * @param recognizeListener the call back of recognize result
     * @param queue the queue to recognize from, or null to record into the default queue
     */
    public void startOfflineRecognizer(SpeechCallback recognizeListener,
                                       BlockingQueue<short[]> queue) {
        // Records whether this call created a recognizer thread, so a call made while one already
        // runs only logs a warning.
        boolean started = false;
        // offlineEnabled is set only by initEngines, so nothing starts until initEngines has run
        // with useOffline.
        if (!offlineEnabled) {
            return;
        }
        // Lazy initialization with the current lists. initRecognizer returns false when the
        // grammar cannot be compiled, and then no thread is created.
        if (!recognizerInitialized) {
            // Without a compiled grammar there is no model and no listener, so nothing starts.
            if (!initRecognizer(workFolder + recognizerFolderName, contactList, appList,
                    voiceActionList, true)) {
                return;
            }
        }
        // At most one offline recognizer thread exists at a time; a non-null reference means one
        // is running.
        if (offlineRecognizer == null) {
            idle = false;
            // With a null queue, the microphone records into offlineQueue through startQueue,
            // which also detaches the hotword queue. With a caller's queue, the audio task is left
            // untouched, so frames must come from whoever fills that queue.
            if (queue == null) {
                startQueue(offlineQueue);
                offlineRecognizer = new RecognizerThread(offlineQueue, recognizerListener);
            } else {
                offlineRecognizer = new RecognizerThread(queue, recognizerListener);
            }
            // recognitionListener is shared with the online path, so starting offline replaces any
            // listener set by startRecognizing.
            recognitionListener = recognizeListener;
            offlineRecognizer.start();
            // The start-record work runs later on the main looper, not on the calling thread.
            mainHandler.post(new OfflineStartRecordTask(this));
            started = true;
            Log.d(LogTag, "offline Recognizer is started!");
        }
        if (!started) {
            Log.w(LogTag, "offline Recognizer is already started!");
        }
    }

    /**
     * Ends offline recognze
     */
    public synchronized void stopOfflineRecognizer() {
        // Runs even when no recognizer exists, because stopQueue does nothing unless the audio
        // task holds offlineQueue. Detaching it restores the hotword queue if the detector is
        // alive, or stops the audio task if nothing remains.
        stopQueue(offlineQueue);
        if (offlineRecognizer != null) {
            // Clearing the reference lets the next startOfflineRecognizer create a new thread.
            offlineRecognizer.stopRecognizing();
            offlineRecognizer = null;
            mainHandler.post(new AudioStopRecordTask(this));
            Log.d(LogTag, "offline stop recognizer!");
        }
    }

    /**
     * Start the hotword detector
     * @param listener the call back of hot word recognizer result
     */
    public synchronized void startHotword(HotwordCallback listener) {
        // Repeated starts are no-ops until stopHotword clears the flag.
        if (hotwordRunning) {
            return;
        }
        // Initialize the configs that will be used by the detector thread
        if (!hotwordInitialized) {
            // Loads the native library and initializes the detector once. On IOException,
            // hotwordInitialized stays false, so a later start tries again.
            initHotword();
        }
        if (hotwordDetector == null) {
            startQueue(hotwordQueue);
            // The hotword queue was just attached. The detector is fed without VAD, and startQueue
            // turns VAD back on only when another consumer displaces this queue.
            audioTask.disableVad();

            hotwordCallback = listener;
            // startDetecting is called before the thread starts, so the detection state is set up
            // before the thread begins reading hotwordQueue.
            hotwordDetector = new HotwordDetectorThread(hotwordQueue, hotwordEventHandler);
            hotwordDetector.startDetecting();
            hotwordDetector.start();
            Log.d(LogTag, "Hotword detector is started!");
        } else {
            Log.d(LogTag, "Hotword detector is already started!");
        }
        // Set even on the branch where a detector already existed, so stopHotword can always tear
        // it down.
        hotwordRunning = true;
    }

    /**
     * Stop the hotword detector
     */
    public synchronized void stopHotword() {
        if (!hotwordRunning) {
            return;
        }
        // Detaching the hotword queue never triggers the restore branch in stopQueue, and the
        // audio task quits if this was its only queue.
        stopQueue(hotwordQueue);
        if (hotwordDetector != null) {
            Log.d(LogTag, "Waiting for detector to finish!");
            hotwordCallback = null;
            // Blocks until the detector thread ends. Because the method is synchronized, other
            // synchronized calls on the service wait for the join to finish.
            hotwordDetector.stopAndJoin();
            hotwordDetector = null;
            Log.d(LogTag, "Successfully stop hotword detector!");
        }
        hotwordRunning = false;
    }

    /**
     * Volatile so its value is visible across threads.
     */
    private volatile boolean hotwordRunning = false;

    private HotwordDetectorThread hotwordDetector;
    private HotwordEventInterface hotwordEventHandler;
    /**
     * Stays null when the detector is started from onStartCommand, which passes null.
     */
    HotwordCallback hotwordCallback;
    /**
     * The default consumer of microphone frames whenever the detector exists and no other queue is
     * attached.
     */
    private BlockingQueue<short[]> hotwordQueue = new LinkedBlockingDeque<short[]>();
    private boolean hotwordInitialized = false;

    // Offline resource and recognizer state
    BlockingQueue<short[]> offlineQueue = new LinkedBlockingDeque<short[]>(); // buffer to feed PCM to recognizer
    /**
     * Null whenever no offline recognition is running.
     */
    RecognizerThread offlineRecognizer; // recognizer thread
    /**
     * Assigned only by a successful initRecognizer and passed to each new RecognizerThread.
     */
    private com.torsazo.be.speech.recognizer.RecognizerListener recognizerListener; // offline recognizer callback

    // Lists used to build the offline grammar
    private String[] contactList;
    /**
     * The contact, app and voice-action lists come from onStartCommand extras and feed both
     * computeMd5 and compileGrammar. A list stays null until an intent supplies it, and null lists
     * hash and compile as empty.
     */
    private String[] appList;
    private String[] voiceActionList;
    /**
     * Built on the first compileGrammar call and reused for every later compile.
     */
    private GrammarCompiler grammarCompiler = null; // make singleton
    private boolean recognizerInitialized = false;
    /**
     * Digest of the lists behind the current graph. It is loaded from md5sum.txt on the first
     * initRecognizer call and kept in memory afterwards.
     */
    private byte[] md5Digest = null;

    /**
     * Bound to the main looper, so the posted record, stop and cancel tasks run on the main
     * thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Start the online recognizer engine
     *
     * @param deviceType the client device type
     * @param recognizerType the online recognize engine
     * @param listener the call back of online recognize result
     * @param query passed to the recognizer on start
     * @param queue the audio to recognize on a wearable
     */
    public synchronized void startRecognizing(DeviceType deviceType,
                                              RecognizerType recognizerType,
                                              SpeechCallback listener,
                                              String query,
                                              BlockingQueue<short[]> queue) {

        // onlineEnabled comes from initEngines; without useOnline this call returns before
        // touching any state.
        if (!onlineEnabled) {
            return;
        }
        lastText = null;
        // setInputEnded and cancelSpeech branch on these stored values, so they act on the session
        // most recently started here.
        this.deviceType = deviceType;
        this.recognizerType = recognizerType;
        recognitionListener = listener;

        // On a phone, the service records into onlineQueue and hands that queue to the recognizer.
        // If no recognizer is registered for the type, nothing starts, but the record task below
        // is still posted.
        if (this.deviceType == DeviceType.PHONE) {
            AbstractRecognizer recognizerService = recognizerServices.get(recognizerType);
            if (recognizerService != null) {
                startQueue(onlineQueue);
                recognizerService.startSpeech(onlineQueue, query);
            }
        } else if (this.deviceType == DeviceType.WEARABLE) {
            // On a wearable, RECORDING_ONLY only fills onlineQueue from the microphone. Every
            // other type reads the caller's queue, and the microphone is not attached.
            if (recognizerType == RecognizerType.RECORDING_ONLY) {
                startQueue(onlineQueue);
            } else {
                AbstractRecognizer recognizerService = recognizerServices.get(recognizerType);
                if (recognizerService != null) {
                    recognizerService.startSpeech(queue, query);
                }
            }
        }

        // Posted on every path, including when no recognizer was found.
        mainHandler.post(new OnlineStartRecordTask(this));
    }

    /**
     * Stop the online input
     * @param stopImmediately passed to the recognizer on stop
     */
    public synchronized void setInputEnded(boolean stopImmediately) {

        // Uses the same branching as startRecognizing. Before any start, deviceType is null, so
        // neither branch runs and only the stop task is posted.
        if (deviceType == DeviceType.PHONE) {
            AbstractRecognizer recognizerService = recognizerServices.get(recognizerType);
            if (recognizerService != null) {
                // The queue is detached before stopSpeech, so no further frames enter it while the
                // recognizer finishes.
                stopQueue(onlineQueue);
                recognizerService.stopSpeech(stopImmediately);
            }
        } else if (deviceType == DeviceType.WEARABLE) {
            if (recognizerType == RecognizerType.RECORDING_ONLY) {
                stopQueue(onlineQueue);
            } else {
                AbstractRecognizer recognizerService = recognizerServices.get(recognizerType);
                if (recognizerService != null) {
                    recognizerService.stopSpeech(stopImmediately);
                }
            }
        }

        mainHandler.post(new OnlineStopRecordTask(this));
    }

    private RecognizerType recognizerType;
    private DeviceType deviceType;

    public enum DeviceType { PHONE, WEARABLE }

    /**
     * initRecognizers registers recognizers for ASR, SEMANTIC and ONEBOX only. RECORDING_ONLY
     * never has an entry, so on a phone it starts nothing, and on a wearable it only records.
     */
    public enum RecognizerType { ASR, SEMANTIC, ONEBOX, RECORDING_ONLY }

    /**
     * Detaches onlineQueue unconditionally, then cancels the active recognizer chosen by the
     * stored device and recognizer type.
     */
    public synchronized void cancelSpeech() {

        Log.d(LogTag, "online cancelSpeech");

        // Writes each frame of the calling thread's stack to the log at warning level, showing
        // which caller asked to cancel.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i = 0; i < trace.length; i++) {
            Log.w(LogTag, "cancelSpeech : " + trace[i]);
        }

        stopQueue(onlineQueue);
        if (deviceType == DeviceType.PHONE) {
            AbstractRecognizer recognizerService = recognizerServices.get(recognizerType);
            if (recognizerService != null) {
                recognizerService.cancelSpeech();
            }
        } else if (deviceType == DeviceType.WEARABLE) {
            if (recognizerType == RecognizerType.RECORDING_ONLY) {
                // A wearable in recording-only mode has no recognizer to cancel, so a CancelTask
                // is posted to the main thread instead.
                mainHandler.post(new CancelTask(this));
            } else {
                AbstractRecognizer recognizerService = recognizerServices.get(recognizerType);
                if (recognizerService != null) {
                    recognizerService.cancelSpeech();
                }
            }
        }
    }

    @Override
    public void onCreate() {
        // Only logs. Setup happens in onStartCommand and initEngines.
        Log.d(LogTag, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(LogTag, "onStartCommand startid:" + startId);

        // The detector starts by default. The params_key_boot_starthotword extra can turn it off.
        boolean startHotword = true; // start the hotword on boot
        String[] contactListModel;
        String[] appListModel;
        String[] voiceActionsModel;

        // With a null intent, no extras are read and copyAssets is skipped, but the hotword
        // detector still starts.
        if (intent != null) {
            // The folder that keeps the resources
            if (intent.hasExtra("params_key_work_folder")) {
                // Changed before copyAssets, so the assets are copied into the new folder.
                workFolder = intent.getStringExtra("params_key_work_folder");
                if (!workFolder.endsWith(File.separator)) {
                    workFolder = workFolder + File.separatorChar;
                }
            }
            // Runs on every start command. Files that already exist with a matching length are
            // left in place.
            copyAssets();

            if (intent.hasExtra("params_key_boot_starthotword")) {
                startHotword = intent.getBooleanExtra("params_key_boot_starthotword", false);
            }

            if (intent.hasExtra("params_key_contact_list")) {
                contactListModel = intent.getStringArrayExtra("params_key_contact_list");
            } else {
                contactListModel = null;
            }

            if (intent.hasExtra("params_key_app_list")) {
                appListModel = intent.getStringArrayExtra("params_key_app_list");
            } else {
                appListModel = null;
            }

            if (intent.hasExtra("params_key_voiceaction_list")) {
                voiceActionsModel = intent.getStringArrayExtra("params_key_voiceaction_list");
            } else {
                voiceActionsModel = null;
            }

            // Keep the previous lists when none are given.
            if (contactListModel != null) {
                // A list is replaced only when its extra is present, so later intents without
                // lists keep the earlier ones.
                contactList = contactListModel;
            }

            if (appListModel != null) {
                appList = appListModel;
            }

            if (voiceActionsModel != null) {
                voiceActionList = voiceActionsModel;
            }

            if (intent.hasExtra("params_key_location")) {
                // These values are stored here and reach the recognizers only when initRecognizers
                // replays them through the setters.
                location = intent.getStringExtra("params_key_location");
            }

            if (intent.hasExtra("params_key_userid")) {
                userId = intent.getStringExtra("params_key_userid");
            }

            if (intent.hasExtra("params_key_channel")) {
                channel = intent.getStringExtra("params_key_channel");
            }

            if (intent.hasExtra("params_key_output")) {
                outputDir = intent.getStringExtra("params_key_output");
            }

            if (intent.hasExtra("params_key_versioncode")) {
                versionCode = intent.getStringExtra("params_key_versioncode");
            }
        }

        // Starts the detector without a callback.
        if (startHotword) {
            startHotword(null);
        }

        // The system does not recreate this service on its own after killing it.
        return START_NOT_STICKY;
    }


    // Call it at very begin
    public boolean initEngines(String oneboxApiKey, String semanticApiKey, String cloudHost,
                               boolean useOffline, boolean useOnline) {
        // The flags are set before initialization and stay set even if it fails. They gate
        // startOfflineRecognizer and startRecognizing.
        offlineEnabled = useOffline;
        onlineEnabled = useOnline;

        boolean initialized = true;
        // Initialize engines
        if (useOffline && useOnline) {
            // With both engines enabled, offline goes first and online runs only if the grammar
            // was ready, so a failed compile leaves the online recognizers uncreated.
            initialized = initRecognizer(workFolder + recognizerFolderName, contactList, appList,
                    voiceActionList, true);
            if (initialized) {
                initialized = initRecognizers(oneboxApiKey, semanticApiKey, cloudHost);
            }
        } else if (useOffline) {
            initialized = initRecognizer(workFolder + recognizerFolderName, contactList, appList,
                    voiceActionList, true);
        } else if (useOnline) {
            initialized = initRecognizers(oneboxApiKey, semanticApiKey, cloudHost);
        } else {
            // Requesting neither engine counts as a failure.
            initialized = false;
        }
        return initialized;
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(LogTag, "onBind ");
        // Each bind returns a new SpeechBinder that wraps this service.
        return new SpeechBinder(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(LogTag, "onUnbind ");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d(LogTag, "onDestroy");
        // Stops the hotword detector and waits for it, then stops the offline recognizer, then
        // quits whatever audio task remains.
        stopHotword();
        stopOfflineRecognizer();
        stopAudioTask();
    }

    private void ensureVadListener() {
        if (vadListener == null) {
            // Created once and reused by every AudioTask that ensureAudioTask builds.
            vadListener = new VadCallback(this);
        }
    }

    /**
     * A single callback instance is shared by all three online recognizers.
     */
    private RecognizerListener serviceListener = new SpeechServiceCallback(this);

    public boolean initRecognizers(String oneboxApiKey, String semanticApiKey, String cloudHost) {
        // Each type is created only once. Later calls keep the existing recognizers, and the keys
        // and host they pass are not applied to them; only the cached settings are replayed below.
        if (recognizerServices.get(RecognizerType.ASR) == null) {
            AsrRecognizer asrService = new AsrRecognizer(this, semanticApiKey, serviceListener, cloudHost);
            // Default location for a new recognizer. setLocation below replaces it when a location
            // has been cached.
            asrService.setLocation(Location.parse(",,,,,,0,0"));
            asrService.setConnectTimeout(10000);
            asrService.setReadTimeout(10000);
            asrService.setSilenceDetection(true);
            asrService.setPartialResult(true);
            // setVersionCode at the end of this method overwrites this value when a version code
            // was supplied.
            asrService.setSdkVersion("11500");
            recognizerServices.put(RecognizerType.ASR, asrService);
        }

        if (recognizerServices.get(RecognizerType.SEMANTIC) == null) {
            SemanticRecognizer semanticService = new SemanticRecognizer(this, semanticApiKey, serviceListener,
                    cloudHost);
            semanticService.setLocation(Location.parse(",,,,,,0,0"));
            semanticService.setConnectTimeout(10000);
            semanticService.setReadTimeout(10000);
            semanticService.setSilenceDetection(true);
            semanticService.setPartialResult(true);
            semanticService.setSdkVersion("11500");
            recognizerServices.put(RecognizerType.SEMANTIC, semanticService);
        }

        if (recognizerServices.get(RecognizerType.ONEBOX) == null) {
            OneboxService oneboxService = new OneboxService(this, oneboxApiKey, serviceListener,
                    cloudHost);
            oneboxService.setLocation(Location.parse(",,,,,,0,0"));
            oneboxService.setConnectTimeout(10000);
            oneboxService.setReadTimeout(10000);
            oneboxService.setSilenceDetection(true);
            oneboxService.setPartialResult(true);
            oneboxService.setSdkVersion("11500");
            recognizerServices.put(RecognizerType.ONEBOX, oneboxService);
        }

        // Replays the cached settings into every recognizer. Each setter skips null or empty
        // values, so an unset value leaves the defaults above in place.
        setLocation(location);
        setChannel(channel);
        setOutputDir(outputDir);
        setUserId(userId);
        setVersionCode(versionCode);

        // The result is true on every call.
        return true;
    }

    /**
     * Stop the queue from getting the pcm files
     */
    void stopQueue(BlockingQueue<short[]> queue) {
        // Acts only when the audio task exists and currently holds this queue; otherwise the call
        // does nothing.
        if (audioTask != null && queue != null && audioTask.containsQueue(queue)) {
            Log.d(LogTag, "stopQueue : " + queue);
            audioTask.removeQueue(queue);

            // Example: the offline queue was the only consumer. Removing it empties the task, so
            // the hotword queue is cleared of stale frames, re-added, and VAD is turned off while
            // the detector thread still exists.
            if (!queue.equals(hotwordQueue) && audioTask.isEmpty() &&
                    hotwordDetector != null && !audioTask.containsQueue(hotwordQueue)) {
                // set default queue: hotword queue
                hotwordQueue.clear();
                audioTask.addQueue(hotwordQueue);
                audioTask.disableVad();
            }

            // Volume reports stop when the hotword queue is the only consumer left.
            if (audioTask.containsQueue(hotwordQueue) && audioTask.getQueueCount() == 1) {
                audioTask.setVolumeListener(null);
            }

            // Reached with an empty task only when no detector exists. The task then quits, and
            // the next startQueue builds a new one.
            if (audioTask.isEmpty()) {
                stopAudioTask();
            }
        }
    }

    /**
     * Add a queue to the audioTask
     *
     * @param queue the queue to feed with pcm data
     */
    private void startQueue(BlockingQueue<short[]> queue) {
        if (audioTask == null) {
            // Builds and starts a new audio task when none is running.
            ensureAudioTask();
        }
        if (audioTask != null && queue != null) {
            // Clearing the queue drops frames left over from an earlier session before the new
            // consumer reads it.
            queue.clear();
            Log.d(LogTag, "startQueue : " + queue);
            audioTask.addQueue(queue);

            // The detector thread keeps running but receives no frames until stopQueue re-attaches
            // its queue once this consumer is gone.
            if (!queue.equals(hotwordQueue) && hotwordDetector != null &&
                    audioTask.containsQueue(hotwordQueue)) {
                // stop feeding the hotword queue and enable VAD
                hotwordQueue.clear();
                audioTask.removeQueue(hotwordQueue);
                audioTask.enableVad();
            }

            // Only non-hotword consumers get volume reports.
            if (!queue.equals(hotwordQueue)) {
                audioTask.setVolumeListener(volumeListener);
            }
        }
    }

    private VolumeListener volumeListener = new VolumeCallback(this);

    private void ensureAudioTask() {
        if (audioTask == null) {
            ensureVadListener();

            // The task is built with the shared VAD listener, and its error listener is attached
            // before it is started.
            audioTask = new AudioTask(this, 320, vadListener);
            audioTask.setListener(audioListener);
            audioTask.start();
        }
    }


    private void stopAudioTask() {
        // Only a running task is told to quit, and the field is cleared so ensureAudioTask builds
        // a new one.
        if (audioTask != null && audioTask.isRunning()) {
            audioTask.quit();
            audioTask = null;
            Log.d(LogTag, "audiotask stoped end");
        }
    }

    private AudioTaskListener audioListener = new AudioErrorCallback(this);

    /**
     * Initialize offline recognizer
     *
     * @param rootpath the model root path
     * @param contactListModel the contacts
     * @param appListModel the apps
     * @param voiceActionsModel the voice actions
     * @param rebuildGraph not used
     */
    public boolean initRecognizer(String rootpath, String[] contactListModel, String[] appListModel,
                                  String[] voiceActionsModel, boolean rebuildGraph) {

        // Loading the same native library again in the same class loader is ignored, so repeated
        // calls are harmless here.
        System.loadLibrary("engine");
        // Create the java to jni map
        for (ACTION_CODE actionCode : ACTION_CODE.class.getEnumConstants()) {
            // The static map is keyed by each ACTION_CODE constant's native string. Refilling it
            // on later calls overwrites the same keys.
            actionCodeMap.put(GrammarCompiler.GetActionCodeString(actionCode), actionCode);
        }

        // append path separator if there is not one.
        if (!rootpath.endsWith(System.getProperty("file.separator"))) {
            // Makes sure the model root ends with a separator, so file names can be appended
            // directly.
            rootpath += System.getProperty("file.separator");
        }

        // these are files will be generated by grammar compiler
        final String HCLG_FST = "HCLG.fst";
        final String WORDS_TXT = "words.txt";
        // HCLG.fst and words.txt are the graph that compileGrammar writes. Whether they exist
        // decides whether compiling can be skipped.
        String hclgFile = rootpath + HCLG_FST;
        String wordsFile = rootpath + WORDS_TXT;
        String md5SumFile = rootpath + "md5sum.txt";

        // Read from disk only on the first call; later calls compare against the in-memory digest.
        if (md5Digest == null) {
            // try to load the md5 digest from file when md5Digest is not initialized
            md5Digest = FileUtils.readBytes(md5SumFile);
        }
        // computeMd5 returns null only when MD5 is unavailable, and a null digest always counts as
        // changed.
        byte[] newMd5Digest = computeMd5(contactListModel, appListModel, voiceActionsModel);
        boolean listChanged = false;
        // A missing digest on either side, or a length mismatch, marks the lists as changed
        // without a byte compare.
        if (md5Digest == null || newMd5Digest == null ||
                newMd5Digest.length != md5Digest.length) {
            // the length is not equal, the list is updated
            listChanged = true;
        } else {
            // the length is equal, have to check the content
            for (int i = 0; i < newMd5Digest.length; ++i) {
                // Stops at the first differing byte; equal digests leave listChanged false.
                if (newMd5Digest[i] != md5Digest[i]) {
                    listChanged = true;
                    break;
                }
            }
        }

        if (listChanged) {
            // when rebuild, we save the new md5digest to file and keep it for the next check; a
            // failed build drops it again, so the lists count as changed until a build succeeds
            FileUtils.writeBytes(newMd5Digest, md5SumFile);
            md5Digest = newMd5Digest;
            Log.d(LogTag, "new contact or new app or new voice actions is found, " +
                    "rebuild the graph");
        }

        File fst = new File(hclgFile);
        File words = new File(wordsFile);
        // The graph is reused only when both outputs exist and the lists are unchanged. A missing
        // output forces a compile even when the digests match.
        if (fst.exists() && words.exists() && !listChanged) {
            Log.i(LogTag, "Use the already existed model!");
        } else {
            if (!compileGrammar(rootpath, contactListModel, appListModel, voiceActionsModel)) {
                Log.i(LogTag, "Failed to compile grammar! No recognizer is initialized");
                md5Digest = null;
                new File(md5SumFile).delete();
                return false;
            }
        }

        // The model is loaded only after the graph is known to exist. recognizerInitialized then
        // lets startOfflineRecognizer skip this method on later calls.
        RecognizerModelLoader.initialize(rootpath);
        // set listener
        recognizerListener = new RecognizerCallback(this);
        recognizerInitialized = true;

        Log.d(LogTag, "Recognizer is intialized!");
        return true;
    }

    /**
     * Set the location and pass it to all online recognizers.
     *
     * @param location the location info
     */
    public void setLocation(String location) {
        // Null or empty values are ignored. Otherwise the string is stored, and each recognizer
        // gets the location parsed from it.
        if (!TextUtils.isEmpty(location)) {
            this.location = location;
            for (Map.Entry<RecognizerType, AbstractRecognizer> entry : recognizerServices.entrySet()) {
                 entry.getValue().setLocation(Location.parse(location));
            }
        }
    }

    /**
     * Set the onebox output dir
     *
     * @param outputDir dir
     */
    public void setOutputDir(String outputDir) {
        if (!TextUtils.isEmpty(outputDir)) {
            this.outputDir = outputDir;
            // The cast holds because initRecognizers stores only an OneboxService under ONEBOX.
            OneboxService oneboxService = (OneboxService) recognizerServices.get(RecognizerType.ONEBOX);
            if (oneboxService != null) {
                oneboxService.setOutputDir(outputDir);
            }
        }
    }

    /**
     * Set the onebox channel
     *
     * @param channel channel
     */
    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel)) {
            // Stored even before the recognizers exist, so initRecognizers can apply it later.
            this.channel = channel;
            OneboxService oneboxService = (OneboxService) recognizerServices.get(RecognizerType.ONEBOX);
            if (oneboxService != null) {
               oneboxService.setChannel(channel);
            }
        }
    }

    public void setUserId(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            // Stored and pushed to every registered recognizer. With no recognizers yet, it is
            // only stored.
            this.userId = userId;
            for (Map.Entry<RecognizerType, AbstractRecognizer> entry : recognizerServices.entrySet()) {
                entry.getValue().setUserId(userId);
            }
        }
    }

    public void setVersionCode(String versionCode) {
        if (!TextUtils.isEmpty(versionCode)) {
            // Replaces the sdk version that initRecognizers set on every recognizer.
            this.versionCode = versionCode;
            for (Map.Entry<RecognizerType, AbstractRecognizer> entry : recognizerServices.entrySet()) {
                entry.getValue().setSdkVersion(versionCode);
            }
        }
    }


    private void initHotword() {
        if (!hotwordInitialized) {
            // Loads the native hotword library before HotwordDetector.initialize is called.
            System.loadLibrary("hotword");
            try {
                HotwordDetector.initialize();
            } catch (IOException ioe) {
                Log.d(LogTag, ioe.toString());
                return;
            }

            // The event handler exists only after initialize succeeds. hotwordInitialized then
            // stops any further initialization.
            hotwordEventHandler = new HotwordEventImpl(this);
            hotwordInitialized = true;
            Log.d(LogTag, "Hotword detector is intialized!");
        } else {
            Log.d(LogTag, "Hotword detector tool has been initialized.");
        }
    }

    /**
     * Drops any entry containing an ASCII letter. For example, "Call Bob" is skipped, while an
     * entry of digits or non-Latin characters is kept. A null array gives an empty vector. The MD5
     * is taken over the unfiltered lists, so editing a skipped entry still forces a rebuild.
     */
    private static StrVector toStrVector(String[] stringArray) {
        StrVector stringVector = new StrVector();
        if (stringArray != null) {
            for (String oneString : stringArray) {
                if (Pattern.matches(".*[a-zA-Z]+.*", oneString)) {
                    Log.d(LogTag, "Skip contact: " + oneString);
                } else {
                    stringVector.add(oneString);
                }
            }
        }
        return stringVector;
    }

    /**
     * Static, so it is shared by every service instance and filled by initRecognizer.
     */
    static Map<String, ACTION_CODE> actionCodeMap = new HashMap<String, ACTION_CODE>();

    private byte[] computeMd5(String[] contactListModel, String[] appListModel,
                              String[] voiceActionsModel) {
        // Stays null if MD5 is unavailable, and initRecognizer treats a null digest as a changed
        // list.
        byte[] newMd5Digest = null;
        // Contacts, apps and voice actions are concatenated in that order and hashed as one
        // string, each entry ended by a newline and each list by a NUL. The digest therefore
        // changes when any entry is added, removed, reordered, split or moved to another list.
        StringBuilder builder = new StringBuilder();
        if (contactListModel != null) {
            for (String contact : contactListModel) {
                builder.append(contact).append('\n');
            }
        }
        builder.append('\0');
        if (appListModel != null) {
            for (String app : appListModel) {
                builder.append(app).append('\n');
            }
        }
        builder.append('\0');
        if (voiceActionsModel != null) {
            for (String action : voiceActionsModel) {
                builder.append(action).append('\n');
            }
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Example: contacts ["A"], no apps and actions ["x"] hash the string "A\n\0\0x\n". The
            // string is converted to bytes with the platform default charset.
            newMd5Digest = digest.digest(builder.toString().getBytes());
        } catch (NoSuchAlgorithmException e) {
            // The stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return newMd5Digest;
    }

    private boolean compileGrammar(String rootpath,
                                   String[] contactListModel, String[] appListModel,
                                   String[] voiceActionsModel) {
        // append path separator if there is not one.
        if (!rootpath.endsWith(System.getProperty("file.separator"))) {
            // Same separator normalization as initRecognizer, so the method also works with a bare
            // root path.
            rootpath += System.getProperty("file.separator");
        }

        // these are model file names come with the package
        final String FINAL_MDL = "final.mdl";
        final String GRAMMAR_FST = "grammar.fst";
        final String BASE_WORDS_TXT = "base_words.txt";
        final String GARBAGE_FST = "garbage.fst";
        final String G2P_FST = "g2p.fst";
        final String DICT_DIR = "dict";
        final String PHONES_TXT = "phones.txt";
        final String HA_FST = "Ha.fst";
        final String ILABELS = "ilabels";
        final String TREE_FILE = "tree";

        String finalMdlFile = rootpath + FINAL_MDL;
        File finalMdl = new File(finalMdlFile);
        // Required inputs are checked one by one, and the first missing one returns false before
        // any compiler is created.
        if (!finalMdl.exists()) {
            Log.d(LogTag, finalMdlFile + " doesn't exist!");
            return false;
        }

        String grammarFstFile = rootpath + GRAMMAR_FST;
        File grammarFst = new File(grammarFstFile);
        if (!grammarFst.exists()) {
            Log.d(LogTag, grammarFstFile + " doesn't exist!");
            return false;
        }

        String baseWordsFile = rootpath + BASE_WORDS_TXT;
        File baseWords = new File(baseWordsFile);
        if (!baseWords.exists()) {
            Log.d(LogTag, baseWordsFile + " doesn't exist!");
            return false;
        }

        String garbageFstFile = rootpath + GARBAGE_FST;
        File garbageFst = new File(garbageFstFile);
        if (!garbageFst.exists()) {
            Log.d(LogTag, garbageFstFile + " doesn't exist!");
            // garbage.fst is the only optional input. When it is absent, an empty path is passed
            // to Compile instead of failing.
            garbageFstFile = "";
        }

        String g2pFstFile = rootpath + G2P_FST;
        File g2pFst = new File(g2pFstFile);
        if (!g2pFst.exists()) {
            Log.e(LogTag, g2pFstFile + " doesn't exist!");
            return false;
        }

        String dictDir = rootpath + DICT_DIR;
        File dict = new File(dictDir);
        if (!dict.exists()) {
            Log.e(LogTag, dictDir + " doesn't exist!");
            return false;
        }

        String phonesFile = rootpath + PHONES_TXT;
        File phones = new File(phonesFile);
        if (!phones.exists()) {
            Log.e(LogTag, phonesFile + " doesn't exist!");
            return false;
        }

        String haFile = rootpath + HA_FST;
        File ha = new File(haFile);
        if (!ha.exists()) {
            Log.e(LogTag, haFile + " doesn't exist!");
            return false;
        }

        String ilabelsFile = rootpath + ILABELS;
        File ilabels = new File(ilabelsFile);
        if (!ilabels.exists()) {
            Log.e(LogTag, ilabelsFile + " doesn't exist!");
            return false;
        }

        String treeFile = rootpath + TREE_FILE;
        File tree = new File(treeFile);
        if (!tree.exists()) {
            Log.e(LogTag, treeFile + " doesn't exist!");
            return false;
        }

        // these are the output files in a generated graph
        final String HCLG_FST = "HCLG.fst";
        final String WORDS_TXT = "words.txt";
        final String W2P_CACHE = "w2p.cache";
        String hclgFile = rootpath + HCLG_FST;
        String wordsFile = rootpath + WORDS_TXT;
        String w2pCacheFile = rootpath + W2P_CACHE;

        // Each list is filtered by toStrVector, so entries with ASCII letters never reach the
        // compiler.
        StrVector actionVector = toStrVector(voiceActionsModel);
        StrVector contactListVector = toStrVector(contactListModel);
        StrVector appListVector = toStrVector(appListModel);

        // The compiler keeps the dictionary, model and cache paths from its first creation, and
        // later calls reuse it with those paths.
        if (grammarCompiler == null) {
            Log.d(LogTag, "=== Load word pron cache from file " + w2pCacheFile);
            float fallbackPronCost = 0.1f;
            int disambigNumber = 1;
            grammarCompiler = new GrammarCompiler(dictDir, g2pFstFile, phonesFile, haFile,
                    finalMdlFile, treeFile, ilabelsFile,
                    w2pCacheFile, fallbackPronCost, disambigNumber);
        }

        long start = System.currentTimeMillis();
        // The compile writes HCLG.fst, words.txt and the pronunciation cache into the model root.
        boolean compiled = grammarCompiler.Compile(contactListVector, appListVector, actionVector,
                garbageFstFile, grammarFstFile, baseWordsFile, hclgFile, wordsFile,
                w2pCacheFile);
        Log.d(LogTag, "=== Compile new grammar take " + (System.currentTimeMillis() - start) + " "
                + "ms");

        // A failed compile returns false. initRecognizer then drops the stored digest and reports
        // that no recognizer was initialized.
        if (!compiled) {
            Log.d(LogTag, "Failed to compile grammar, " +
                    "probably because none of the contacts, apps and voice actions are usable.");
            return false;
        }
        return true;
    }



    /**
     * Copies each file in the recognizerFolderName assets folder into workFolder +
     * recognizerFolderName, creating that folder if needed.
     */
    private void copyAssets() {
        AssetManager assetManager = getAssets();
        String[] files = null;
        try {
            files = assetManager.list(recognizerFolderName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        File dir = new File(workFolder + recognizerFolderName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        for (String filename : files) {
            try {
                InputStream asset = assetManager.open(recognizerFolderName +
                        File.separatorChar + filename);
                // The asset stream is opened once just to read its available() length, then
                // closed. The length is compared with the existing file's length.
                long assetLength = asset.available();
                asset.close();
                File outFile = new File(workFolder + recognizerFolderName, filename);
                // Copy when the file is missing, or when it is an ordinary file whose length
                // differs from the asset's.
                if (!outFile.exists() || outFile.isFile() && assetLength != outFile.length()) {
                    // The stale copy is deleted before it is rewritten.
                    if (outFile.exists()) {
                        outFile.delete();
                    }
                    // Files whose names contain ".txt" or "config" are copied line by line. The
                    // copy therefore ends every line, including the last, with the platform line
                    // separator. All other files are copied byte for byte.
                    if (!filename.contains(".txt") && !filename.contains("config")) {
                        InputStream in = assetManager.open(recognizerFolderName + File.separatorChar + filename);
                        outFile = new File(workFolder + recognizerFolderName, filename);
                        OutputStream out = new FileOutputStream(outFile);
                        copyStream(in, out);
                        in.close();
                        out.flush();
                        out.close();
                    } else {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(
                                assetManager.open(recognizerFolderName +
                                        File.separatorChar + filename)));
                        outFile = new File(workFolder + recognizerFolderName, filename);
                        BufferedWriter writer = new BufferedWriter(new FileWriter(outFile));
                        copyText(reader, writer);
                        reader.close();
                        writer.flush();
                        writer.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An IOException on one file is logged, and the loop moves on to the next file.
                Log.e("Error when copying assets " + filename, e.toString());
            }
        }
    }

    /**
     * Writes each line that readLine returns, followed by the platform line separator. Closing
     * both streams is left to the caller.
     */
    private void copyText(BufferedReader reader, BufferedWriter writer) throws IOException {
        String line = "";
        while ((line = reader.readLine()) != null) {
            writer.write(line);
            writer.newLine();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1. Neither stream is closed here.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;

        while ((read = in.read(buffer, 0, 1024)) != -1) {
            out.write(buffer, 0, read);
        }
    }


}
