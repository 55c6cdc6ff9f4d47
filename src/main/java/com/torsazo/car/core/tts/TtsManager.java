/*
 * Plays spoken output through one shared instance: text containing ".mp3" is played as an asset
 * clip by a MediaPlayer, and any other text goes to a SynthesisPlayer. init must run before any
 * speaking call because it sets the context and both players, and release drops them again.
 * startSpeaking records the text, the callback and an awaiting-completion flag; the completion
 * listeners read these and post delayed tasks on a main-looper handler, which call the callback
 * only if it is still awaited. isBusy is set only by speakSilently and cleared on completion, and
 * while it is set startSpeaking, speakSilently and stopSpeaking do nothing.
 */
package com.torsazo.car.core.tts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.torsazo.car.audio.SynthesisPlayer;
import com.torsazo.car.core.setting.SettingsManager;

public class TtsManager {

    // region Constants/Enums
    static final String LOG_TAG = "TTSManager";
    private static final String DEFAULT_VOICE = "xiaoyan";
    // endregion

    // region SingleTon Pattern
    private static TtsManager instance = null;
    /**
     * Lazily creates the instance on the first call; later calls return the same object.
     */
    public static TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }
    private TtsManager() {
    }
    // endregion

    // region Fields

    // a callback listener which will be called when this speech ends.
    TtsSpeechListener speechListener;
    /**
     * Bound to the main looper, so every delayed completion task and the failure fallback run on
     * the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private String voiceName = DEFAULT_VOICE;

    private MediaPlayer mediaPlayer;
    
    private SynthesisPlayer promptPlayer;

    private String currentText;

    volatile boolean isBusy;
    /**
     * Cleared by stopSpeaking or by the completion task as it fires, so a stop within the 651 ms
     * window suppresses the callback.
     */
    volatile boolean awaitingCompletion;

    MediaPlayer.OnPreparedListener preparedListener = new TtsPreparedListener(this);

    MediaPlayer.OnCompletionListener completionListener = new TtsCompletionListener(this);

    MediaPlayer.OnCompletionListener silentCompletionListener = new SilentCompletionListener(this);
    // endregion

    // region Public interface for init

    public void init(Context appContext) {
        // The context and both players get non-null values only here, so this must precede
        // startSpeaking.
        context = appContext;
        mediaPlayer = new MediaPlayer();
        promptPlayer = new SynthesisPlayer();

    }

    public void release() {
        context = null;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (promptPlayer != null) {
            promptPlayer.stop();
            promptPlayer = null;
        }
    }

    /**
     * Any failure, including a null context, is printed and swallowed so synthesis still starts.
     */
    private void configureAudio()
    {
        try {
        	AudioManager audioManager = 
        	        (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // endregion

    // region Public interface for logic

    public void startSpeaking(String text, final TtsSpeechListener callback) {

        // A dropped request changes no state and never calls the callback.
        if (text == null || text.isEmpty() || isBusy) {
            return;
        }
        Log.d(LOG_TAG, "tts startSpeaking :" + text);
        // Logs every frame of the caller's stack at warn level for each accepted request.
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();

        for (int i = 0; i < stackTraceElements.length; i++) {
            Log.w(LOG_TAG, "tts : " + stackTraceElements[i]);
        }
        currentText = text;
        // Set before playback begins so a later completion finds the callback awaited; the
        // callback below replaces any earlier one.
        awaitingCompletion = true;
        speechListener = callback;

		// Any text containing ".mp3" anywhere is used as a clip file name inside the assets.
		if (text.contains(".mp3")) {
			try {
				AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
				audioManager.setMode(AudioManager.MODE_NORMAL);
				audioManager.setSpeakerphoneOn(true);

				// reset returns the shared player to idle so a new data source can be set after an
				// earlier clip.
				mediaPlayer.reset();
				mediaPlayer.setVolume(1.0f, 1.0f);

				String voice = SettingsManager.getInstance().getVoice();
				AssetFileDescriptor afd = null;
				// The voice setting picks the asset folder; a value matching none of the three
				// leaves afd null, so setDataSource throws and the catch below reports completion.
				if ("女生版".equals(voice)) {
					afd = context.getAssets().openFd("audio_woman_normal/" + text);
				} else if ("男生版".equals(voice)) {
					afd = context.getAssets().openFd("audio_man/" + text);
				} else if ("可爱版".equals(voice)) {
					afd = context.getAssets().openFd("audio_woman_cute/" + text);
				}
				mediaPlayer.setDataSource(afd.getFileDescriptor(),
						  afd.getStartOffset(),
                          afd.getLength());
                mediaPlayer.setOnPreparedListener(preparedListener);
                // Returns at once; TtsPreparedListener starts playback when preparation finishes.
                mediaPlayer.prepareAsync();

            } catch (Exception e) {
                e.printStackTrace();
                // A clip that can't be opened or prepared ends as if it had played, on the main
                // looper like a real completion, so the listener is told and busy is cleared.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When speakSilently runs on the main thread, this runs after it sets
                        // isBusy, so a failed clip still clears the flag.
                        silentCompletionListener.onCompletion(mediaPlayer);
                    }
                });
            }

        } else {
        	configureAudio();
            promptPlayer.speak(context, text, completionListener);
        }
    }

    /**
     * Starts speech with no listener, then marks the manager busy until a completion clears it.
     * Text that startSpeaking would drop leaves the manager as it is.
     */
    public void speakSilently(String text) {
        if (TextUtils.isEmpty(text) || isBusy) {
            return;
        }
        startSpeaking(text, null);
        // Set after the call, because startSpeaking returns early while isBusy is true and would
        // drop the text.
        isBusy = true;
    }

    public void stopSpeaking() {
        // Does nothing during silent speech or before any text was accepted; currentText is never
        // cleared, so later calls go on.
        if (isBusy || TextUtils.isEmpty(currentText)) {
            Log.d(LOG_TAG, "stopSpeaking not process");
            return;
        }
        // Cleared first so a completion task still pending does not call the listener.
        awaitingCompletion = false;
        
        if (currentText.contains(".mp3")) {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        }
        
        // The synthesis player is stopped whatever kind of text was spoken last.
        if (promptPlayer != null) {
        	promptPlayer.stop();
        }

        Log.d(LOG_TAG, "stopSpeaking process");
    }
    // endregion

}
