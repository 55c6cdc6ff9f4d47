/*
 * Hosts each screen's layout inside a shared frame with a title bar that holds a back button and a
 * mic view, keeps the screen on, and drives speech input. A mic tap stops TTS, beeps and, after a
 * short delay, calls onTTsSpeechComplete. That method registers this activity as the SpeechClient
 * listener and starts the recognition mode that getRecognizeType selects. Recognition callbacks
 * move the mic view through its speaking, loading and end states and pass text to
 * VoiceActionManager. onResult turns server responses into call, SMS or card screens. onPause
 * detaches the listener and cancels recognition, and onStop drops pending posts, so a delayed
 * start cannot fire after the page has stopped.
 */
package com.torsazo.car.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.action.VoiceListener;
import com.torsazo.car.core.setting.SoundPlayer;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.tts.TtsSpeechListener;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.stats.analytics.Analytics;
import com.torsazo.car.ui.activity.DialActivity;
import com.torsazo.car.ui.activity.OneboxCardActivity;
import com.torsazo.car.ui.views.MicView;
import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.RecognitionListener;
import com.torsazo.streaming.SpeechClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base Control For All Pages
 */
public class BaseActivity extends Activity implements TtsSpeechListener, VoiceListener, RecognitionListener {
    private static final String TAG = "BaseActivity";
    /**
     * Receives every subclass layout through the overridden setContentView methods, so subclasses
     * must call setContentView only after super.onCreate has assigned it.
     */
    FrameLayout contentView;
    LinearLayout baseTitleView;
    RelativeLayout customTitleView;
    ImageView action_back_image;

    protected SpeechStatus speechStatus = SpeechStatus.INIT;

    protected MicView micview;
    /**
     * True from onResume until onPause; onResult acts on "content" responses only while it is set.
     */
    protected boolean isRunningOnTheTop = false;

    protected String tag() {
        return getClass().getSimpleName();
    }

    public static enum SpeechStatus {
        INIT, RECORD, RECOGNIZE
    }

    /**
     * Bound to the main looper, so posted runnables run on the UI thread; onStop clears everything
     * still queued here.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Calls the superclass method to make the base layout the window content; the override
        // would inflate into contentView, which is still null at this point.
        super.setContentView(R.layout.main_base_activity);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 屏幕常亮
        contentView = (FrameLayout) findViewById(R.id.main_base_content);
        baseTitleView = (LinearLayout) findViewById(R.id.main_base_title_layout);
        customTitleView = (RelativeLayout) findViewById(R.id.main_base_custom_title_layout);
        action_back_image = (ImageView) findViewById(R.id.action_back_image);
        // The back arrow calls finish directly, so a subclass's onBackPressed result logic does
        // not run on this path.
        action_back_image.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        micview = (MicView) getTitleView().findViewById(R.id.main_title_micview);
        micview.setMicSpeechLayoutParams(64, 64);

        micview.setMicOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Stops speech output and plays a beep, then starts recognition 651 ms later
                // through the same onTTsSpeechComplete path used when TTS finishes.
                TtsManager.getInstance().stopSpeaking();
                SoundPlayer.getInstance().playBeep();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onTTsSpeechComplete();
                    }
                }, 651);
                Analytics.logEventWithLabel(BaseActivity.this, "TitlebarMicViewButtonClick", tag());
            }
        });

        micview.setMicOnStopListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SpeechClient.getInstance().stopRecognition();
            }
        });

        micview.setMicOnCancelListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SpeechClient.getInstance().cancelRecognition();
            }
        });

        // Makes the hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Log.d(this.getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onCreate");

    }

    @Override
    protected void onResume() {
        Log.d(this.getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onResume");
        Analytics.startPage(BaseActivity.this, tag());
        isRunningOnTheTop = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.d(this.getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onPause");
        Analytics.endPage(BaseActivity.this, tag());
        isRunningOnTheTop = false;
        // 停止tts
        TtsManager.getInstance().stopSpeaking();
        // Detaching the listener before the cancel stops this page from receiving recognition
        // callbacks once it leaves the front; the next onTTsSpeechComplete attaches it again.
        SpeechClient.getInstance().setClientListener(null);
        if (micview != null) {
            micview.end();
        }
        SpeechClient.getInstance().cancelRecognition();
        // 语音识别取消
        super.onPause();
    }

    @Override
    protected void onStart() {
        Log.d(this.getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onStart");
        // Paired with onBackground in onStop, so each started activity is counted once while
        // visible.
        WenwenInCarApp.getInstance().foregroundCounter.onForeground();
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.d(this.getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onStop");
        WenwenInCarApp.getInstance().foregroundCounter.onBackground();
        // A null token removes every pending callback, including a delayed mic start and a queued
        // onResult task.
        mHandler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.d(this.getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is onDestroy");
        super.onDestroy();
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d(this.getClass().getSimpleName(), "Activity " + getClass().getSimpleName() + " is finalize");
        super.finalize();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into the frame with it as parent, so a second call adds another layout beside
        // the first instead of replacing it.
        LayoutInflater.from(this).inflate(layoutResID, contentView);
    }

    @Override
    public void setContentView(View view) {
        contentView.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentView.addView(view, params);
    }
    
    

    
    
    public View getTitleView() {
        return baseTitleView;
    }

    public View getCustomTitleView() {
        return customTitleView;
    }

    public void setCustomTitleView(View view) {
        // Cleared first so that only one custom view occupies the slot.
        customTitleView.removeAllViews();
        customTitleView.addView(view);
    }

    public void hideActionBar() {
        baseTitleView.setVisibility(View.GONE);
    }

    /**
     * State carried between onVolumn calls: the last mic size, the highest level seen, and a count
     * of zero-level samples.
     */
    protected float toSize = 0f;
    protected double topVolumn = 0;
    protected int volumnZeroCount = 0;

    // ////////////////////////////////////////////////////////////////////////////////////////////////////TTSListener
    @Override
    public void onTTsSpeechComplete() {
        Log.d(TAG, "getRecognizeType() --" + " > " + getRecognizeType());
        // Mode 1 starts offline recognition and resets the handled flag; 2 adds semantic
        // recognition; 3 starts onebox plus offline; 4 is semantic only; 5 is onebox only. 0 or
        // any unlisted value starts nothing and leaves the listener unset. Only mode 1 resets the
        // handled flag here; the other modes depend on onStartRecord to do it.
        switch (getRecognizeType()) {
            case 1:
                SpeechClient.getInstance().setClientListener(this);
                SpeechClient.getInstance().startOfflineRecognition();
                VoiceActionManager.getInstance().setHandled(false);
                break;
            case 2:
                SpeechClient.getInstance().setClientListener(this);
                SpeechClient.getInstance().startSemanticRecognition();
                SpeechClient.getInstance().startOfflineRecognition();
                break;
            case 3:
                SpeechClient.getInstance().setClientListener(this);
                SpeechClient.getInstance().startOnebox(null);
                SpeechClient.getInstance().startOfflineRecognition(); // 启动离线本地识别引擎
                break;
            case 4:
                SpeechClient.getInstance().setClientListener(this);
                SpeechClient.getInstance().startSemanticRecognition();
                break;
            case 5:
                SpeechClient.getInstance().setClientListener(this);
                SpeechClient.getInstance().startOnebox(null);
                break;
            case 0:
                break;
        }
    }

    // Recognition mode started once TTS completes; 0 starts none
    @Override
    public int getRecognizeType() {
        return 0;
    }

    @Override
    public boolean onPageVoiceAction(String action) {
        return false;
    }

    @Override
    public void onVolumn(double volumn) {
        // Levels are capped at 70 and then reduced to a fourth root: 16 gives 2, and 70 gives
        // about 2.89. A zero level keeps the previous size until the zero count passes 40, and
        // only then drops it to 0. Non-zero samples do not reset the count, so it totals zeros
        // since the last drop, not consecutive zeros.
        if (micview != null) {
            if (volumn > 70) {
                volumn = 70.0;
            }
            // topVolumn is only raised here and is not read in this class.
            if (topVolumn <= volumn)
                topVolumn = volumn;
            if (volumn == 0) {
                volumnZeroCount++;
                if (volumnZeroCount > 40) {
                    volumnZeroCount = 0;
                    toSize = (float) Math.sqrt(volumn);
                    toSize = (float) Math.sqrt(toSize);
                }
            } else {
                toSize = (float) Math.sqrt(volumn);
                toSize = (float) Math.sqrt(toSize);
            }
            micview.updateVolume(toSize);
        }
    }

    @Override
    public void onStopRecord() {
        if (micview != null) {
            micview.startLoading();
        }
    }

    @Override
    public void onStartRecord() {

        if (micview != null) {
            micview.startSpeaking();
        }
        // Clears the flag at each recording start, so the next server result is not skipped in
        // onResult.
        VoiceActionManager.getInstance().setHandled(false);
    }

    @Override
    public void onSpeechEnd(String text) {

        if (micview != null) {
            micview.startLoading();
        }

        VoiceActionManager.getInstance().handleVoiceInput(text, this);
    }

    @Override
    public void onVoiceAction(String params) {
        // A null action is ignored before the mic view is touched.
        if (null == params)
            return;
        if (micview != null) {
            micview.end();
        }
        VoiceActionManager.getInstance().handleVoiceInput(params, this);
    }

    @Override
    public void onResult(final String result) {
        if (micview != null) {
            micview.end();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Unparseable JSON is logged by printStackTrace and the result is dropped.
        if (jsonObject == null) {
            return;
        }

        // The "content" check is made first, so a result carrying both keys goes down the
        // server-response branch. A result with neither key is ignored.
        if (jsonObject.has("content")) {
            if (isRunningOnTheTop) {

                if (!VoiceActionManager.getInstance().isHandled()) {

                    // Re-parses the same text with Gson on the main thread. It stores the response
                    // on the application object, where it outlives this activity.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String json = result.toString();
                            BEResponse beResponse = null;
                            try {
                                beResponse = GsonUtils.fromJson(json, BEResponse.class);
                                WenwenInCarApp.getInstance().beResponse = beResponse;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Continues only with a non-empty status, at least one content item,
                            // and a first item whose header type is not "web_three". After that,
                            // only a "success" status is acted on.
                            if (beResponse != null && !TextUtils.isEmpty(beResponse.status)
                                    && CollectionUtils.isNotEmpty(beResponse.content)
                                    && !"web_three".equals(beResponse.content.get(0).direct.header.type)) {
                                if ("success".equals(beResponse.status)) {
                                    // For a call, the first string of the first body entry is the
                                    // contact. It is sent as {"data": contact, "code": "CALL"}. A
                                    // non-null reply from processDialogue becomes a JSON action;
                                    // otherwise DialActivity opens for result with request code
                                    // 10000.
                                    if ("call_two".equals(beResponse.content.get(0).direct.header.type)) {
                                        // 打电话技能
                                        String contact = beResponse.content.get(0).direct.body.get(0).content.get(0);
                                        JSONObject data = new JSONObject();
                                        try {
                                            data.put("data", contact);
                                            data.put("code", "CALL");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject actionJson = SpeechClient.getInstance().processDialogue(data);
                                        if (actionJson != null) {
                                            VoiceActionManager.getInstance().handleJsonAction(actionJson.toString());
                                        } else {
                                            Intent intent = new Intent(BaseActivity.this, DialActivity.class);
                                            intent.putExtra("param_data2", "打电话");
                                            startActivityForResult(intent, 10000);
                                            BaseActivity.this.overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
                                        }
                                    } else if ("sms_two".equals(beResponse.content.get(0).direct.header.type)) {
                                        // 发短信技能
                                        String contact = beResponse.content.get(0).direct.body.get(0).content.get(0);
                                        // The SMS body reads index 0 as the contact and index 2 as
                                        // the message, so a list [contact, x, message] sends
                                        // "message" and skips index 1.
                                        String sms = beResponse.content.get(0).direct.body.get(0).content.get(2);

                                        JSONObject data = new JSONObject();
                                        try {
                                            data.put("data2", sms);
                                            data.put("data", contact);
                                            data.put("code", "SMS");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        JSONObject actionJson = SpeechClient.getInstance().processDialogue(data);
                                        if (actionJson != null) {
                                            VoiceActionManager.getInstance().handleJsonAction(actionJson.toString());
                                        } else {
                                            Intent intent = new Intent(BaseActivity.this, DialActivity.class);
                                            intent.putExtra("param_data2", "发短信");
                                            startActivityForResult(intent, 10000);
                                            BaseActivity.this.overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
                                        }
                                    } else {
                                        // Any other skill type ends the dialogue and opens
                                        // OneboxCardActivity without waiting for a result.
                                        SpeechClient.getInstance().notifyDialogueEnd();
                                        Intent intent = new Intent(BaseActivity.this, OneboxCardActivity.class);
                                        startActivity(intent);
                                        BaseActivity.this.overridePendingTransition(R.anim.push_down_in, R.anim.push_up_out);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }

        else if (jsonObject.has("params")) {
            VoiceActionManager.getInstance().handleVoiceInput(result.toString(), this);
        }
    }

    @Override
    public void onPartialResult(String result, boolean isFake, String fixedContent) {

    }

    @Override
    public void onError(ErrorCode errorCode) {
        if (micview != null) {
            micview.end();
        }
        // Sends an empty string, so a recognition error goes through the same input handling with
        // no text.
        VoiceActionManager.getInstance().handleVoiceInput("", this);
    }

    @Override
    public void onCancel() {
        // Unlike onError, a cancel only resets the mic view and forwards no input.
        if (micview != null) {
            micview.end();
        }

    }

    @Override
    public void onReady() {

    }

}
