/*
 * Animates the microphone button of SpeechActivity while speech is captured: a ring image expands
 * and fades on a 1500 ms cycle, and a live image pulses in scale with the input volume. Both loops
 * are messages on a main-looper Handler that post themselves again while isSpeaking is true.
 * start, startRing and startLive set that flag before scheduling; end clears it and removes
 * pending messages before shrinking and hiding the images. onVolumn feeds the pulse by writing
 * toSize, which each sample tick reads. currentSize remembers the live image's last scale so the
 * next pulse starts from it.
 */
package com.torsazo.car.ui.component;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.ui.activity.SpeechActivity;
import com.nineoldandroids.animation.ObjectAnimator;

public class SpeechComponent {
    private final String TAG = "SpeechComponent";
    public static final int SPEECH_ANIMATION_DURATION = 120;

    public static final int SPEEDY_ANIMATION_DURATION = 50;

    public static final int RING_ANIMATION_DURATION = 1500;

    public static final float ACTIVE_BUTTON_SIZE = 2.5f;

    private static final float MOVE_UP_VALUE = -52;

    private static final int MESSAGE_RING = 0;

    private static final int MESSAGE_SAMPLE = 1;
    public static final int ANIMATION_DURATION = 0;

    /**
     * Last scale given to the live image; createLiveAnimation starts from it and updates it, and
     * no method shown resets it between sessions.
     */
    private float currentSize = ACTIVE_BUTTON_SIZE;

    private ImageView micImageView;
    private boolean isSpeaking = false;
    private boolean needStartAnalysing = true;
    /**
     * Target extra scale, written by onVolumn and read by each MESSAGE_SAMPLE tick.
     */
    private float toSize = 0;
    private double topVolumn = 0;
    /**
     * Counts zero-volume samples; a nonzero sample does not clear it, so the 40 need not come in a
     * row.
     */
    private int volumnZeroCount = 0;
    ImageView liveImageView, ringImageView;
    private SpeechActivity activity;

    public SpeechComponent(SpeechActivity activity) {
        this.activity = activity;
        initView();
    }

    private void initView() {
        micImageView = (ImageView) activity.findViewById(R.id.speech_mic);
        liveImageView = (ImageView) activity.findViewById(R.id.live_image_view);
        ringImageView = (ImageView) activity.findViewById(R.id.ring_image_view);
    }

    /**
     * Starts only the ring loop and drops any queued sample message. startLive starts the sample
     * loop, and start runs both.
     */
    public void startRing() {
        analysingRecover();
        moveUp();
        WenwenInCarApp.getInstance().getAudioManager().playSoundEffect(AudioManager.FX_KEY_CLICK);
        isSpeaking = true;
        // The 1 ms delay runs the body on a later pass of the main looper rather than inside this
        // call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ringImageView.setVisibility(View.VISIBLE);
                Message message = handler.obtainMessage(MESSAGE_RING);
                handler.sendMessageDelayed(message, SPEEDY_ANIMATION_DURATION);
                handler.removeMessages(MESSAGE_SAMPLE);
            }
        }, 1);
    }

    public void startLive() {
        isSpeaking = true;
        micImageView.setImageResource(R.drawable.mic_speaking);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                liveImageView.setVisibility(View.VISIBLE);
                Message message = handler.obtainMessage(MESSAGE_SAMPLE);
                handler.sendMessageDelayed(message, SPEEDY_ANIMATION_DURATION);
            }
        }, 1);
    }

    public void start() {
        // Unlike startRing and startLive, this shows both images at once and queues both loops
        // with the same 50 ms delay.
        analysingRecover();
        handleSpeakPic(true);
        moveUp();
        WenwenInCarApp.getInstance().getAudioManager().playSoundEffect(AudioManager.FX_KEY_CLICK);
        isSpeaking = true;
        micImageView.setImageResource(R.drawable.mic_speaking);
        Message message = handler.obtainMessage(MESSAGE_RING);
        handler.sendMessageDelayed(message, SPEEDY_ANIMATION_DURATION);
        Message sampleMessage = handler.obtainMessage(MESSAGE_SAMPLE);
        handler.sendMessageDelayed(sampleMessage, SPEEDY_ANIMATION_DURATION);
    }

    public void end() {
        isSpeaking = false;
        // isSpeaking is cleared first so a tick already being handled does not post again;
        // removeMessages drops the ticks still waiting.
        handler.removeMessages(MESSAGE_RING);
        handler.removeMessages(MESSAGE_SAMPLE);
        micImageView.setImageResource(R.drawable.mic);
        handleSpeakPic(false);
        getSmaller();
        moveDown();
        WenwenInCarApp.getInstance().getAudioManager().playSoundEffect(AudioManager.FX_KEY_CLICK);
    }

    private void analysingRecover() {
        needStartAnalysing = true;
    }

    private void moveUp() {
    }

    private void handleSpeakPic(boolean show) {
        liveImageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        ringImageView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }


    public void onVolumn(double volumn) {
        // Input is capped at 70, so the largest toSize is about 4.34: sqrt(70) is about 8.37, its
        // square root about 2.89, times 1.5.
        if (volumn > 70) {
            volumn = 70;
        }

        if (topVolumn <= volumn) {
            topVolumn = volumn;
        }

        // needStartAnalysing is cleared only here, once a sample exceeds 15, and set again by
        // analysingRecover in start and startRing.
        if (volumn > 15 && needStartAnalysing) {
            needStartAnalysing = false;
        }

        // Silence only shrinks the target size after more than 40 consecutive zero samples
        if (volumn == 0) {
            volumnZeroCount++;
            if (volumnZeroCount > 40) {
                volumnZeroCount = 0;
                // With volumn 0 this sets toSize to 0, so the next pulses settle the live image at
                // ACTIVE_BUTTON_SIZE.
                toSize = (float) Math.sqrt(volumn);
                toSize = (float) Math.sqrt(toSize) * 3 / 2;
            }
        } else {
            // The double square root flattens loud input: volume 16 gives 4, then 2, then 3.0
            // after the factor of 3/2.
            toSize = (float) Math.sqrt(volumn);
            toSize = (float) Math.sqrt(toSize) * 3 / 2;
        }
    }

    private void getSmaller() {
        // Both images return from ACTIVE_BUTTON_SIZE to scale 1 and are hidden after the same 50 ms.
        ObjectAnimator.ofFloat(ringImageView, "scaleX", new float[]{ACTIVE_BUTTON_SIZE, 1}).setDuration(SPEEDY_ANIMATION_DURATION).start();
        ObjectAnimator.ofFloat(ringImageView, "scaleY", new float[]{ACTIVE_BUTTON_SIZE, 1}).setDuration(SPEEDY_ANIMATION_DURATION).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX", new float[]{ACTIVE_BUTTON_SIZE, 1}).setDuration(SPEEDY_ANIMATION_DURATION).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleY", new float[]{ACTIVE_BUTTON_SIZE, 1}).setDuration(SPEEDY_ANIMATION_DURATION).start();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ringImageView.setVisibility(View.GONE);
                liveImageView.setVisibility(View.GONE);
            }
        }, SPEEDY_ANIMATION_DURATION);
    }

    private void moveDown() {
    }

    final void createLiveAnimation(final float toSize) {
        Log.d("SpeechComponent", "toSize : " + toSize);
        // Keyframes cover 3/4 of the gap, then 7/8, then the target; from currentSize 2.5 with
        // toSize 3, sizeBias is 3 and the scale steps 2.5, 4.75, 5.125, 5.5 over 120 ms.
        final float sizeBias = ACTIVE_BUTTON_SIZE + toSize - currentSize;
        ObjectAnimator.ofFloat(liveImageView, "scaleY",
                new float[]{this.currentSize,
                        currentSize + sizeBias / 4 * 3,
                        currentSize + sizeBias / 8 * 7,
                        ACTIVE_BUTTON_SIZE + toSize}
        ).setDuration(SPEECH_ANIMATION_DURATION).start();
        ObjectAnimator.ofFloat(liveImageView, "scaleX",
                new float[]{this.currentSize,
                        currentSize + sizeBias / 4 * 3,
                        sizeBias / 8 * 7 + currentSize,
                        ACTIVE_BUTTON_SIZE + toSize}
        ).setDuration(SPEECH_ANIMATION_DURATION).start();
        // Stores the end scale, so the next tick's keyframes begin where this animation finishes.
        currentSize = ACTIVE_BUTTON_SIZE + toSize;
    }

    final void createRingAnimation() {

        // The ring grows from 2.5 to 7.0 times its size through 4.5 and 6.0 while alpha falls to
        // 0; the loop posts again after the same 1500 ms, so a new ring starts about when the last
        // one has faded.
        ObjectAnimator.ofFloat(ringImageView, "scaleY", new float[]{1 * ACTIVE_BUTTON_SIZE, 1.8f * ACTIVE_BUTTON_SIZE, 2.4f * ACTIVE_BUTTON_SIZE, ACTIVE_BUTTON_SIZE * 2.8f}).setDuration(RING_ANIMATION_DURATION).start();

        ObjectAnimator.ofFloat(ringImageView, "scaleX", new float[]{1 * ACTIVE_BUTTON_SIZE, 1.8f * ACTIVE_BUTTON_SIZE, 2.4f * ACTIVE_BUTTON_SIZE, ACTIVE_BUTTON_SIZE * 2.8f}).setDuration(RING_ANIMATION_DURATION).start();

        ObjectAnimator.ofFloat(ringImageView, "alpha", new float[]{1, 0.8f, 0.5f, 0.0f}).setDuration(RING_ANIMATION_DURATION).start();

    }

    /**
     * Bound to the main looper, so every animation and view change in the loops runs on the UI
     * thread, whichever thread the caller is on.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SAMPLE:
                    createLiveAnimation(toSize);
                    // The sample loop posts again every 120 ms, the same length as one pulse.
                    if (isSpeaking) {
                        Message message = handler.obtainMessage(MESSAGE_SAMPLE);
                        handler.sendMessageDelayed(message, SPEECH_ANIMATION_DURATION);
                    }
                    break;

                case MESSAGE_RING:
                    createRingAnimation();

                    if (isSpeaking) {
                        Message message = handler.obtainMessage(MESSAGE_RING);
                        handler.sendMessageDelayed(message, RING_ANIMATION_DURATION);
                    }
                    break;
            }
        }
    };
}
