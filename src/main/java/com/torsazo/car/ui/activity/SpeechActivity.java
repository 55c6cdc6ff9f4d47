/*
 * Runs the main voice screen, which has a home view with call, navigation, traffic and nearby
 * buttons and a result view that shows recognized text and tips. A mic tap plays a beep and then
 * calls onTTsSpeechComplete, which leads into initSpeech and starts recognition on the shared
 * SpeechClient. The client then calls back onStartRecord, onPartialResult, onStopRecord,
 * onSpeechEnd and onResult or onError, and these move speechStatus from INIT through RECORD and
 * RECOGNIZE back to INIT. Final replies are parsed into a BEResponse and sent to the dialer, to
 * messaging or to card screens, or they become a speechType whose tip showError displays. Location
 * from BaiduLbsManager is pushed to the speech client and shown as a tip, and finishing the
 * activity releases the app's shared managers.
 */
package com.torsazo.car.ui.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.action.VoiceActionManager;
import com.torsazo.car.core.contact.ContactManager;
import com.torsazo.car.core.location.BaiduLbsManager;
import com.torsazo.car.core.location.LocationCallback;
import com.torsazo.car.core.setting.SettingsManager;
import com.torsazo.car.core.setting.SoundPlayer;
import com.torsazo.car.core.cons.SpeechResultType;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ford.SdlService;
import com.torsazo.car.stats.analytics.Analytics;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.activity.setting.SettingActivity;
import com.torsazo.car.ui.onebox.OneboxCardsManager;
import com.torsazo.car.ui.views.FadeTextView;
import com.torsazo.car.ui.views.MicView;
import com.torsazo.streaming.ErrorCode;
import com.torsazo.streaming.SpeechClient;
import com.torsazo.streaming.location.Location;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechActivity extends BaseActivity {
    private static final String TAG = "SpeechActivity";
    /**
     * Final recognized text from onSpeechEnd. onResult shows it again, so it replaces the partial
     * text and its trailing ellipsis.
     */
    private String lastSpeechResult;
    /**
     * Outcome of the current utterance. SUCC lets onResult parse the server reply, other values
     * pick the tip that showError shows, and null, SUCC or HELP make showError do nothing. It is
     * reset to null on resume and when a child screen returns result code 20000.
     */
    protected SpeechResultType speechType;
    private ImageView home_iv_back;
    private LinearLayout home_location_layout;
    private TextView lbsTip;
    private FadeTextView textView;
    private TextView home_tips;
    private LinearLayout home_setting_layout;
    private FrameLayout home_speech_result_layout;
    private LinearLayout home_four_button_layout;
    private LinearLayout home_speech_help_layout;
    private LinearLayout home_speech_nearby_layout;
    private ImageView home_iv_call;
    private ImageView home_iv_navi;
    private ImageView home_iv_road;
    private ImageView home_iv_nearby;
    /**
     * Time of the last back press in milliseconds. It starts at 0, so the first press always shows
     * the tip.
     */
    private long backPressTime;
    /**
     * Latitude and longitude text from BaiduLbsManager, refreshed in updateLbsTip and passed as
     * the myLoc extra to the navigation and traffic card screens. It stays null until a location
     * has been seen.
     */
    String myLoc;
    /**
     * Created lazily in initUI and also used by the guide dialog's button to store its flag.
     */
    SharedPreferences sp;
    public static final String SP_NAME = "speechSharePreferences";
    public static final String SP_KEY_FIRSTLAUNCH = "firstlaunch";
    /**
     * Values a child screen can put under RESULT_KEY in its result intent. onActivityResult treats
     * a missing value as RESULT_SPEECH.
     */
    public static final int RESULT_SPEECH = 1, RESULT_SHOWTIPS = 2;
    public static final String RESULT_KEY = "resultType", RESULT_TIPS = "resultTips";

    /**
     * Set to true once onPartialResult has delivered text for the current utterance, so
     * onStopRecord keeps that text instead of showing the recognizing prompt. It is cleared
     * whenever a new listen starts or the state resets.
     */
    private boolean hasWord;

    /**
     * Order matters here. initUI must find the views before initData can write the location tip,
     * and initMicViewListener needs the micview that initUI sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        initUI();
        initData();
        initMicViewListener();
    }

    /**
     * Stores the new intent so that processOnResume reads the startSpeech extra from the latest
     * launch rather than from the first one.
     */
    @Override
    protected void onNewIntent(Intent toIntent) {
        Log.d(TAG, "onNewIntent");
        setIntent(toIntent);
        super.onNewIntent(toIntent);
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
    }

    /**
     * Every finish runs exit first, including the back-press and disconnected paths, so the
     * app-wide singletons are released before the activity goes away.
     */
    @Override
    public void finish() {
        Log.d(TAG, "finish");
        exit();
        super.finish();
    }

    // 双击返回键退出应用
    @Override
    public void onBackPressed() {
        // Example: with backPressTime at 10000, a press at 12000 falls within 3000 ms and
        // finishes, while a press at 14000 only shows the tip. The time is updated after either
        // branch, so each press restarts the window.
        if (System.currentTimeMillis() - this.backPressTime > 3000L)
            Toast.makeText(this, R.string.back_tip, Toast.LENGTH_SHORT).show();
        else
            finish();
        this.backPressTime = System.currentTimeMillis();
    }

    /**
     * Releases the shared services in sequence, stopping hotword before the speech client itself
     * is released. Removing all handler callbacks drops the delayed runnables posted by the mic,
     * resume and result handlers, so none of them can run against released managers.
     */
    private void exit() {
        Log.d(TAG, "exit");
        SettingsManager.getInstance().release();
        SoundPlayer.getInstance().release();
        ContactManager.getInstance().release();
        TtsManager.getInstance().release();
        SpeechClient.getInstance().stopHotword();
        SpeechClient.getInstance().release();
        VoiceActionManager.getInstance().release();
        BaiduLbsManager.getInstance().stop();
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Binds the views and click handlers. The home buttons open the dialer, or the navigation or
     * traffic card screen with request code 10000, or switch to the nearby panel, and each click
     * is logged.
     */
    private void initUI() {
        Log.d(TAG, "initUI");
        setContentView(R.layout.wear_activity_speech);
        micview = (MicView) findViewById(R.id.wear_speech_mic);
        micview.setMicSpeechLayoutParams(94, 94);
        // The card that showCard writes to and clearCard empties.
        textView = (FadeTextView) findViewById(R.id.mic_text);

        lbsTip = (TextView) findViewById(R.id.wear_home_iv_location_tips);

        home_setting_layout = (LinearLayout) findViewById(R.id.wear_home_four_button_layoutusehomesetting);
        //语音识别结果显示layout
        home_speech_result_layout = (FrameLayout) findViewById(R.id.wear_home_speech_result_layout);
        home_four_button_layout = (LinearLayout) findViewById(R.id.wear_speech_home_four_button_layout);
        home_speech_help_layout = (LinearLayout) findViewById(R.id.wear_speech_home_speech_help_layout);
        home_location_layout = (LinearLayout) findViewById(R.id.wear_home_location_layout);
        //查找附近
        home_speech_nearby_layout = (LinearLayout) findViewById(R.id.wear_home_speech_nearby_layout);
        home_iv_back = (ImageView) findViewById(R.id.wear_home_iv_back);
        home_tips = (TextView) findViewById(R.id.wear_home_tips);
        home_iv_call = (ImageView) findViewById(R.id.wear_home_iv_call);
        home_iv_navi = (ImageView) findViewById(R.id.wear_home_iv_navi);
        home_iv_road = (ImageView) findViewById(R.id.wear_home_iv_road);
        home_iv_nearby = (ImageView) findViewById(R.id.wear_home_iv_nearby);
        home_setting_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toIntent = new Intent();
                toIntent.setClass(SpeechActivity.this, SettingActivity.class);
                startActivity(toIntent);
                overridePendingTransition(R.anim.right_in, R.anim.stay);
                Analytics.logEvent(SpeechActivity.this,	"SettingButtonClick");
            }
        });

        // Back returns to the home buttons and stops any ongoing recognition and any playing
        // speech, so neither one can update the result view afterwards.
        home_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeFourButtonLayout();
                SpeechClient.getInstance().cancelRecognition();
                TtsManager.getInstance().stopSpeaking();
                Analytics.logEvent(SpeechActivity.this,	"SpeechActivityBackButtonClick");
            }
        });
        home_iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toIntent = new Intent(SpeechActivity.this,
                        DialActivity.class);
                // The same param_data2 value is sent from onResult when a call reply yields no
                // dialogue action. The messaging value is sent from onPageVoiceAction and from the
                // SMS branch of onResult.
                toIntent.putExtra("param_data2", "打电话");
                startActivityForResult(toIntent, 10000);
                overridePendingTransition(R.anim.right_in, R.anim.stay);
                Analytics.logEvent(SpeechActivity.this,	"SpeechActivityPhoneClick");
            }
        });
        home_iv_nearby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHomeSpeechNearbyLayout();
                // Plays a bundled audio prompt through TtsManager, with this activity passed as
                // the listener.
                TtsManager.getInstance().startSpeaking("v129.mp3", SpeechActivity.this);
                Analytics.logEvent(SpeechActivity.this,	"SpeechActivityNearByClick");
            }
        });
        home_iv_navi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toIntent = new Intent(SpeechActivity.this, OneboxCardActivity.class);
                // oneBoxType and myLoc are passed for OneboxCardActivity to read. myLoc may still
                // be null if no location has arrived yet.
                toIntent.putExtra("oneBoxType", "MAP_TWO");
                toIntent.putExtra("myLoc", myLoc);
                startActivityForResult(toIntent, 10000);
                overridePendingTransition(R.anim.right_in, R.anim.stay);
                Analytics.logEvent(SpeechActivity.this,	"SpeechActivityNavigationClick");
            }
        });
        home_iv_road.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent toIntent = new Intent(SpeechActivity.this, OneboxCardActivity.class);
                toIntent.putExtra("oneBoxType", "TRAFFIC_FOUR");
                toIntent.putExtra("myLoc", myLoc);
                startActivityForResult(toIntent, 10000);
                overridePendingTransition(R.anim.right_in, R.anim.stay);
                Analytics.logEvent(SpeechActivity.this,	"SpeechActivityRoadConditionClick");
            }
        });
        //首次启动操作说明
        if(sp == null) {
            sp = getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
        // The guide dialog shows only when the stored flag is true. A missing key reads as false,
        // and the I-know button writes false so the dialog does not show again.
        boolean isFirst = sp.getBoolean("is_show_giude_dialog",false);

        if (isFirst) {
            final Dialog dialog = new Dialog(this, R.style.MyDialog);
            dialog.setContentView(R.layout.wear_firstlaunchdialog);
            final ImageView iKnowButton = (ImageView) dialog.findViewById(R.id.iknow);
            final ImageView nextButton = (ImageView)dialog.findViewById(R.id.nextpage);
            final RelativeLayout guideLayout = (RelativeLayout)dialog.findViewById(R.id.guide_layout);
            iKnowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    sp.edit().putBoolean("is_show_giude_dialog",false).commit();
                }
            });

            // The guide has two pages. Next swaps the background to the second image, hides itself
            // and reveals the I-know button, which closes the dialog and stores the flag.
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    guideLayout.setBackgroundResource(R.drawable.startupguide2);
                    nextButton.setVisibility(View.INVISIBLE);
                    iKnowButton.setVisibility(View.VISIBLE);
                }
            });

            dialog.show();
        }
    }

    /**
     * Starts a new listen. Besides any caller in the base class, the mic click handler calls this
     * directly. Exceptions from the speech client are only printed, and speechStatus is left as it
     * was.
     */
    @Override
    public void onTTsSpeechComplete() {
        Log.d(TAG, "onTTsSpeechComplete");
        try {
            //notifyDialogue start
            SpeechClient.getInstance().notifyDialogueStart();
            initSpeech();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wires the mic control. Start plays a beep and begins recognition after a delay, stop asks
     * the client to finish recognizing what was recorded, and cancel asks it to abandon the
     * utterance.
     */
    private void initMicViewListener() {
        if (micview != null) {
            micview.setMicOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //开始录音
                    SoundPlayer.getInstance().playBeep();
                    // Recognition starts 651 ms after the beep through the handler, so the removal
                    // of handler callbacks in exit also drops a start that is still pending.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onTTsSpeechComplete();
                        }
                    }, 651);
                    Analytics.logEventWithLabel(SpeechActivity.this, "StartGeneralVoiceSearch", "fromButton");
                }
            });
            micview.setMicOnStopListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //停止录音
                    SpeechClient.getInstance().stopRecognition();
                }
            });

            micview.setMicOnCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpeechClient.getInstance().cancelRecognition();
                }
            });
        }
    }

    private void initData() {
        // Each new fix is reported to the speech client and shown as the location tip. Failures
        // are ignored, so the tip keeps its last text.
        BaiduLbsManager.getInstance().setCallback(new LocationCallback() {

            @Override
            public void onSuc(String locStr) {
                //上报位置
                SpeechClient.getInstance().updateLocation(Location.parse(locStr));
                updateLbsLocationTips(locStr);
            }

            public void onFail() {
            }

        });

        // Uses the cached location right away, so the tip and the speech client are filled before
        // the first callback arrives. With nothing cached, the tip shows a locating message
        // instead.
        String location = BaiduLbsManager.getInstance().getLastLocation();
        if (!TextUtils.isEmpty(location)) {
            //上报位置
            SpeechClient.getInstance().updateLocation(Location.parse(location));
            updateLbsLocationTips(location);
        }else {
            updateLbsTip("正在定位...", View.VISIBLE);
        }
        // Hotword listening starts here at creation, again on every resume, and after each error
        // tip.
        startHotword();

        //服务端检测升级
        UmengUpdateAgent.update(this.getApplicationContext());

        //检测反馈回复
        FeedbackAgent agent = new FeedbackAgent(this);
        agent.sync();
    }

    /**
     * Builds the tip from a comma-separated location string: field 3 (or field 2 when field 3 is
     * null), then a space and field 4. The string needs at least five fields, and eight when the
     * fallback is used. Example: fields 3 and 4 holding X and Y give the tip X Y. If the combined
     * text contains null, such as a field holding that literal word, the tip is resolved instead
     * from fields 6 and 7 by a reverse-geocoding request.
     */
    final void updateLbsLocationTips(String locStr) {
        String[] textTips = locStr.split(",");
        String location = "";
        StringBuilder locationBuffer = new StringBuilder();
        if (textTips[3] != null)
            location = locationBuffer.append(textTips[3]).toString();
        else if (textTips[2] != null) {
            location = locationBuffer.append(textTips[2]).toString();
        }
        if (textTips[4] != null) {
            location = locationBuffer.append(' ').append(textTips[4]).toString();
        }
        if (!location.contains("null")) {
            updateLbsTip(location, View.VISIBLE);
        } else if (!TextUtils.isEmpty(textTips[6]) && !TextUtils.isEmpty(textTips[7])) {
            // Fields 6 and 7 are passed in that order as the location pair of the
            // reverse-geocoding query. The request is only sent when both fields are non-empty.
            String url = "http://api.map.baidu.com/geocoder/v2/?ak=YOUR_BAIDU_MAP_AK&location="
                    + textTips[6] + "," + textTips[7] + "&output=json&pois=0";
            JsonObjectRequest request = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                response = response.getJSONObject("result")
                                        .getJSONObject("addressComponent");
                                String city = response.getString("city");
                                String district = response
                                        .getString("district");
                                String street = response.getString("street");
                                String streetNumber = response
                                        .getString("street_number");
                                // Keeps at most two parts. District, street and street number are
                                // appended in that order while fewer than two are present, and
                                // city is put in front only if room remains. Example: district D,
                                // street S, number N and city C give DS; with only district D and
                                // city C, the result is CD.
                                StringBuilder builderLocation = new StringBuilder();
                                int index = 0;
                                if (!TextUtils.isEmpty(district)) {
                                    builderLocation.append(district);
                                    ++index;
                                }
                                if (!TextUtils.isEmpty(street) && index < 2) {
                                    builderLocation.append(street);
                                    ++index;
                                }
                                if (!TextUtils.isEmpty(streetNumber) && index < 2) {
                                    builderLocation.append(streetNumber);
                                    ++index;
                                }
                                if (!TextUtils.isEmpty(city) && index < 2) {
                                    builderLocation.insert(0, city);
                                    ++index;
                                }
                                final String tips = builderLocation.toString();
                                // Posted to mHandler so the view is updated on that handler's
                                // looper, whichever thread delivers the response.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateLbsTip(tips, View.VISIBLE);
                                    }
                                });
                            } catch (Exception e) {
                                // A reply missing result, addressComponent or any of the four keys
                                // throws here, and the tip is left unchanged.
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e(TAG, "onReverseGeo Error : " + error.getMessage());
                }
            });
            // The request goes through the app's shared Volley queue, and errors are only logged.
            WenwenInCarApp.getInstance().getRequestQueue().add(request);
        }
    }

    /**
     * The text is replaced only when the new value is non-empty, so an empty tip changes only the
     * visibility. A visibility other than the three View constants is ignored, and that also skips
     * refreshing myLoc.
     */
    final void updateLbsTip(String tipStr, int visibility) {
        if (TextFormatter.isNonEmpty(tipStr)) {
            lbsTip.setText(tipStr);
        }
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE
                || visibility == View.GONE) {
            lbsTip.setVisibility(visibility);
            Log.d(TAG, "BaiduLbsManager.getInstance().getLastLocationStr() --> " + BaiduLbsManager.getInstance().getLatLng());
            if (BaiduLbsManager.getInstance().getLatLng() != null) {
                myLoc = BaiduLbsManager.getInstance().getLatLng();
            }
        }
    }

    /**
     * Works as a toggle on speechStatus. In INIT it sets RECORD, makes this activity the client
     * listener, starts offline recognition and the onebox request, and shows the result view. In
     * RECORD, a second call stops recognition. In RECOGNIZE, it only shows a toast with the state.
     */
    private void initSpeech() {
        Log.d(TAG, "initSpeech : " + speechStatus);
        if (speechStatus == SpeechStatus.INIT) {
            // RECORD is set before the client calls, so a quick second tap takes the stop branch.
            speechStatus = SpeechStatus.RECORD;
            //notifyDialogue start
            SpeechClient.getInstance().notifyDialogueStart();
            SpeechClient.getInstance().setClientListener(this);
            SpeechClient.getInstance().startOfflineRecognition();
            SpeechClient.getInstance().startOnebox(null);

            showHomeSpeechResultLayout();
        } else if (speechStatus == SpeechStatus.RECORD) {
            SpeechClient.getInstance().stopRecognition();
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "wrong state isspeeching :" + speechStatus, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Clears hasWord so that text from an earlier utterance cannot suppress the recognizing
     * prompt.
     */
    private void startHotword() {
        hasWord = false;
        SpeechClient.getInstance().startHotword();
    }

    /**
     * Called from onStartRecord. It shows the listening prompt and resets VoiceActionManager's
     * handled flag for the new utterance.
     */
    public void startToSpeech() {
        showCard("正在倾听…");
        hasWord = false;
        VoiceActionManager.getInstance().setHandled(false);
        if (micview != null)
            micview.startSpeaking();
    }

    /**
     * Starts SdlService only when the phone has at least one bonded Bluetooth device, the speech
     * client is connected and no service instance exists, so a running service is not started
     * again. The speech state is then reset before processOnResume restarts hotword and handles a
     * launch request.
     */
    @Override
    protected void onResume() {
        Log.d(TAG, "onResume");
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter != null
                ? bluetoothAdapter.getBondedDevices() : null;
        if (bondedDevices != null && !bondedDevices.isEmpty()
                && SpeechClient.getInstance().isConnected()
                && SdlService.getInstance() == null) {
            Intent toIntent = new Intent(this, SdlService.class);
            startService(toIntent);
        }
        speechType = null;
        speechStatus = SpeechStatus.INIT;
        hasWord = false;
        processOnResume();
        super.onResume();

    }

    /**
     * Pausing resets the state, so a recognition left in RECORD or RECOGNIZE does not block
     * initSpeech when the screen returns.
     */
    @Override
    protected void onPause() {
        speechStatus = SpeechStatus.INIT;
        hasWord = false;
        super.onPause();

    }

    /**
     * Shows the home buttons and restarts hotword, then reads the startSpeech extra after 10 ms.
     */
    private void processOnResume() {
        showHomeFourButtonLayout();

        //notifyDialogue start
        SpeechClient.getInstance().notifyDialogueStart();
        startHotword();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isSpeech = getIntent().getBooleanExtra("startSpeech",
                        false);
                // The extra is cleared after it is read, so a later resume with the same intent
                // does not start speaking again.
                getIntent().putExtra("startSpeech", false);
                if (isSpeech && SpeechClient.getInstance().isConnected()) {
                    // Picks one of three prompt files. Example: a Math.random() value of 0.5027
                    // gives 502, and 502 % 4 is 2, so v12.mp3 plays. A remainder of 0 is raised to
                    // 1, which makes v11.mp3 about twice as likely as the others.
                    int v = (int) (Math.random() * 1000) % 4;
                    if (v == 0) {
                        v = v + 1;
                    }
                    TtsManager.getInstance().startSpeaking("v1" + v + ".mp3",
                            SpeechActivity.this);
                    Analytics.logEventWithLabel(SpeechActivity.this, "StartGeneralVoiceSearch", "fromHotword");
                } else if (!SpeechClient.getInstance().isConnected()) {
                    Intent toIntent = new Intent(SpeechActivity.this,
                            SlashActivity.class);
                    startActivity(toIntent);
                    Analytics.logEventWithLabel(SpeechActivity.this, "StartGeneralVoiceSearch", "fromHotwordNotReady");

                    finish();
                }
            }
        }, 10);
    }

    /**
     * Recording has ended and recognition is pending. The mic shows loading, and the prompt
     * replaces the card only when no partial text was shown.
     */
    @Override
    public void onStopRecord() {
        Log.d(TAG, "speech onStopRecord");
        speechStatus = SpeechStatus.RECOGNIZE;
        if (micview != null)
            micview.startLoading();

        if (!hasWord) {
            showCard("正在识别，请稍后");
        }
    }

    @Override
    public void onStartRecord() {
        Log.d(TAG, "speech onStartRecord");
        startToSpeech();
        speechStatus = SpeechStatus.RECORD;
    }

    /**
     * Null or empty text and a short fixed list of rejected phrases all count as EMPTY. The help
     * word is marked ONEBOX_RESULT_ERROR, and anything else is SUCC. The text is passed to
     * VoiceActionManager in every case, so this classification only affects how onResult and
     * showError respond.
     */
    @Override
    public void onSpeechEnd(String speech) {
        Log.d(TAG, "speech onSpeekend");
        speechStatus = SpeechStatus.RECOGNIZE;
        lastSpeechResult = speech;
        showCard(speech);
        if ((speech == null) || (speech.length() == 0)
                || "2".equals(speech) || "3".equals(speech)
                || "我操".equals(speech) || "傻逼".equals(speech) || "傻b".equals(speech)) {
            speechType = SpeechResultType.EMPTY;
            hasWord = false;
        } else {
            if ("帮助".equals(speech)) {
                speechType = SpeechResultType.ONEBOX_RESULT_ERROR;
            } else
                speechType = SpeechResultType.SUCC;
        }

        VoiceActionManager.getInstance().handleVoiceInput(speech, this);
    }

    /**
     * The speech text is tried first as a JSON action and then as plain input, and it is shown
     * only when both decline it. A JSON object of type VOICE_ACTIONS shows its data field, other
     * JSON types show nothing, and text that is not JSON is shown as it is.
     */
    @Override
    public void onVoiceAction(String speech) {
        Log.d(TAG, "speech onVoiceAction");
        speechStatus = SpeechStatus.INIT;
        if (speech != null) {
            Log.d(TAG, "onVoiceAction:" + speech);
            if (micview != null) {
                micview.end();
            }
            if (VoiceActionManager.getInstance().handleJsonAction(speech)) {
                return;
            }
            if (VoiceActionManager.getInstance().handleVoiceInput(
                    speech, this)) {
                return;
            }
            try {
                JSONObject clientAction = new JSONObject(speech);
                if ("VOICE_ACTIONS".equals(clientAction.getString("type"))) {
                    String data = clientAction.getString("data");
                    showHomeSpeechResultLayout();
                    showCard(data);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showHomeSpeechResultLayout();
                showCard(speech);
            }
        }

    }

    /**
     * Unwraps a VOICE_ACTIONS object to its params.speech_input.data text, and matches anything
     * that fails to parse as given. Exact phrases press the traffic, call or navigation buttons
     * and report the action as handled. Text containing the messaging phrase opens DialActivity
     * and still falls through to the base class, whose answer is returned.
     */
    @Override
    public boolean onPageVoiceAction(String speech) {
        try {
            JSONObject clientAction = new JSONObject(speech);
            if ("VOICE_ACTIONS".equals(clientAction.getString("type"))) {
                JSONObject params = clientAction.getJSONObject("params");
                if (params != null) {
                    JSONObject speechInput = params.getJSONObject("speech_input");
                    if (speechInput != null) {
                        speech = speechInput.getString("data");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean handle;
        if (speech.equals("路况")) {
            home_iv_road.performClick();
            handle = true;
        } else if (speech.equals("电话") || speech.equals("打电话")||speech.equals("打个电话")) {
            home_iv_call.performClick();
            handle = true;
        } else if (speech.equals("导航")) {
            home_iv_navi.performClick();
            handle = true;
        } else {
            if (speech.contains("发短信")) {
                Intent toIntent = new Intent(this, DialActivity.class);
                toIntent.putExtra("param_data2", "发短信");
                startActivityForResult(toIntent, 10000);
                overridePendingTransition(R.anim.right_in, R.anim.stay);
            }
            handle = super.onPageVoiceAction(speech);
        }
        return handle;
    }

    /**
     * Runs only while isRunningOnTheTop; otherwise the result is dropped after the mic is reset.
     * The final text is shown again, and the reply is handled after a 10 ms post.
     */
    @Override
    public void onResult(final String result) {
        Log.d(TAG, "speech onResult" + result);
        speechStatus = SpeechStatus.INIT;
        if (micview != null)
            micview.end();
        if (isRunningOnTheTop) {
            if (lastSpeechResult != null)
                showCard(lastSpeechResult);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Only a SUCC utterance parses the reply. For any other speechType, the
                    // runnable goes straight to showError.
                    if (!(speechType == null) && speechType.equals(SpeechResultType.SUCC)) {
                        BEResponse bEResponse = null;
                        JSONObject actionJson = null;
                        try {
                            // The parsed response is stored on the application object before
                            // branching. The card screen opened below receives no extras.
                            bEResponse = GsonUtils.fromJson(result, BEResponse.class);
                            WenwenInCarApp.getInstance().beResponse = bEResponse;
                        } catch (Exception e) {
                            e.printStackTrace();
                            speechType = SpeechResultType.SYSTEM_ERROR;
                        }
                        // A reply is rejected when it failed to parse, has no status or no
                        // content, or its first content's header type is web_three. A
                        // need_location status turns the rejection into LOCATION_FAIL, and every
                        // other case becomes ONEBOX_RESULT_ERROR.
                        if (bEResponse == null || TextUtils.isEmpty(bEResponse.status) || !CollectionUtils.isNotEmpty(bEResponse.content)
                                || "web_three".equals(bEResponse.content.get(0).direct.header.type)) {
                            if (bEResponse != null && "need_location".equals(bEResponse.status)) {
                                speechType = SpeechResultType.LOCATION_FAIL;
                            } else {
                                speechType = SpeechResultType.ONEBOX_RESULT_ERROR;
                            }
                        } else {

                            if ("success".equals(bEResponse.status)) {
                                if ("call_two".equals(bEResponse.content.get(0).direct.header.type)) {

                                    // For call_two, the first string of the first body item is
                                    // taken as the contact and sent to processDialogue as data,
                                    // with code CALL.
                                    String contact = bEResponse.content.get(0).direct.body.get(0).content.get(0);
                                    JSONObject data = new JSONObject();
                                    try {
                                        data.put("data", contact);
                                        data.put("code", "CALL");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // A non-null dialogue action is carried out by
                                    // VoiceActionManager, and a null one opens the dialer instead.
                                    // Both paths return, so showError is not reached.
                                    actionJson = SpeechClient.getInstance().processDialogue(data);
                                    if (actionJson != null) {
                                        VoiceActionManager.getInstance().handleJsonAction(actionJson.toString());
                                        return;
                                    } else {
                                        Intent toIntent = new Intent(SpeechActivity.this,
                                                DialActivity.class);
                                        toIntent.putExtra("param_data2", "打电话");
                                        startActivityForResult(toIntent, 10000);
                                        overridePendingTransition(R.anim.right_in, R.anim.stay);
                                        return;
                                    }

                                } else if ("sms_two".equals(bEResponse.content.get(0).direct.header.type)) {
                                    String contact = bEResponse.content.get(0).direct.body.get(0).content.get(0);
                                    // For sms_two, entry 0 is the contact and entry 2 is the
                                    // message, so the list must hold at least three entries.
                                    String message = bEResponse.content.get(0).direct.body.get(0).content.get(2);
                                    JSONObject data = new JSONObject();
                                    try {
                                        data.put("data2", message);
                                        data.put("data", contact);
                                        data.put("code", "SMS");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    actionJson = SpeechClient.getInstance().processDialogue(data);
                                    if (actionJson != null) {
                                        VoiceActionManager.getInstance().handleJsonAction(actionJson.toString());
                                        return;
                                    } else {
                                        Intent toIntent = new Intent(SpeechActivity.this,
                                                DialActivity.class);
                                        toIntent.putExtra("param_data2", "发短信");
                                        startActivityForResult(toIntent, 10000);
                                        overridePendingTransition(R.anim.right_in, R.anim.stay);
                                        return;
                                    }
                                } else {
                                    // Other success replies open the card screen, after ending the
                                    // dialogue on the speech client, when OneboxCardsManager
                                    // supports them. Unsupported replies fall through to the error
                                    // tip.
                                    if (OneboxCardsManager.getInstance().isSupport(bEResponse)) {
                                        SpeechClient.getInstance().notifyDialogueEnd();
                                        Intent toIntent = new Intent(SpeechActivity.this, OneboxCardActivity.class);
                                        startActivityForResult(toIntent, 10000);
                                        overridePendingTransition(R.anim.right_in, R.anim.stay);
                                        return;
                                    } else {
                                        speechType = SpeechResultType.ONEBOX_RESULT_ERROR;
                                    }
                                }
                            } else {
                                speechType = SpeechResultType.ONEBOX_RESULT_ERROR;
                            }
                        }
                    }
                    // Reached for every outcome that did not return, so the error type chosen
                    // above is shown.
                    showError();
                }
            }, 10);

        }
    }

    /**
     * Marks that text has arrived and shows it with a trailing ellipsis. An empty speech argument
     * only sets the flag.
     */
    @Override
    public void onPartialResult(String partialResult, boolean isFake,
                                String speech) {
        hasWord = true;
        if (!TextUtils.isEmpty(speech))
            showCard(speech + "…");
    }

    /**
     * Resets the mic and state, then maps the error code to a speechType by comparing ordinals and
     * shows its tip. A null code changes nothing more. Example: NO_SPEECH becomes EMPTY, and any
     * code not listed becomes SYSTEM_ERROR.
     */
    @Override
    public void onError(ErrorCode code) {

        Log.d(TAG, "speech onError");
        if (micview != null)
            micview.end();
        speechStatus = SpeechStatus.INIT;
        if (code != null) {
            showHomeSpeechResultLayout();
            showCard(code.toString());
            if (code.ordinal() == ErrorCode.NETWORK_ERROR.ordinal()) {
                speechType = SpeechResultType.NETWORK_ERROR;
            } else if (code.ordinal() == ErrorCode.NO_NETWORK.ordinal()) {
                speechType = SpeechResultType.NO_NETWORK;
            } else if (code.ordinal() == ErrorCode.NO_SPEECH.ordinal()) {
                speechType = SpeechResultType.EMPTY;
            } else if (code.ordinal() == ErrorCode.AUDIO_ERROR.ordinal()) {
                speechType = SpeechResultType.AUDIO_ERROR;
            } else if (code.ordinal() == ErrorCode.LONG_SPEECH.ordinal()) {
                speechType = SpeechResultType.SPEECH_TOO_LONG;
            } else {
                speechType = SpeechResultType.SYSTEM_ERROR;
            }
            showError();
        }
    }

    /**
     * A cancel only resets the mic and the state. It shows no tip and leaves the current layout in
     * place.
     */
    @Override
    public void onCancel() {
        Log.d(TAG, "speech onCancel");
        if (micview != null)
            micview.end();
        speechStatus = SpeechStatus.INIT;
        hasWord = false;
    }

    private void showCard(String txt) {
        Log.d(TAG, "showcard:" + txt);
        if (textView != null)
            textView.setText(txt);
    }

    private void clearCard() {
        if (textView != null)
            textView.removeAllViews();
    }

    /**
     * Logs the current call stack at warn level, then turns speechType into tip text; null, HELP
     * and SUCC show nothing. The tip is stored under warningTip on a WarningActivity intent and
     * read back to fill the card in the result view. Hotword listening then restarts so the user
     * can speak again.
     */
    final void showError() {
        StackTraceElement[] stackTraceElement = Thread.currentThread().getStackTrace();
        for (int i = 0; i < stackTraceElement.length; i++) {
            Log.w(TAG, "showError : " + stackTraceElement[i]);
        }
        if (speechType == null || speechType.equals(SpeechResultType.HELP) || speechType.equals(SpeechResultType.SUCC)) {
            return;
        }
        Intent toIntent = new Intent(this, WarningActivity.class);
        if (speechType.equals(SpeechResultType.EMPTY)) {
            toIntent.putExtra("warningTip", "您好像没说话，请重新录音");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        } else if (speechType.equals(SpeechResultType.NETWORK_ERROR)) {
            toIntent.putExtra("warningTip", "网络错误");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        } else if (speechType.equals(SpeechResultType.NETWORK_TIMEOUT)) {
            toIntent.putExtra("warningTip", "网络超时");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        } else if (speechType.equals(SpeechResultType.AUDIO_ERROR)) {
            toIntent.putExtra("warningTip", "录音设备错误");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        } else if (speechType.equals(SpeechResultType.LOCATION_FAIL)) {
            toIntent.putExtra("warningTip", "定位失败，请稍后重试");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        } else if (speechType.equals(SpeechResultType.SPEECH_TOO_LONG)) {
            toIntent.putExtra("warningTip", "音语太长，我暂时听不懂");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        } else if (speechType.equals(SpeechResultType.NO_NETWORK)) {
            toIntent.putExtra("warningTip", "未连接到互联网");
            toIntent.putExtra("warningInfo", "请检查网络");
        } else if(speechType.equals(SpeechResultType.ONEBOX_RESULT_ERROR)){
            toIntent.putExtra("warningTip", "抱歉，暂不支持此功能");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        } else {
            toIntent.putExtra("warningTip", "系统错误");
            toIntent.putExtra("warningInfo", "请返回重新说话");
        }
        showHomeSpeechResultLayout();
        showCard(toIntent.getStringExtra("warningTip"));
        Log.d(TAG, "speech speechErrorToJump");
        startHotword();
    }

    /**
     * Client readiness needs no action here and is only logged.
     */
    @Override
    public void onReady() {
        Log.d(TAG, "onReady");

    }

    /**
     * The four show methods switch between panels that exclude each other: home buttons, speech
     * result, help and nearby. Each acts only when its panel is not already visible, so repeated
     * calls neither clear the card nor touch the other views. The home view hides the result
     * layout with INVISIBLE rather than GONE, so that layout keeps its space.
     */
    final void showHomeFourButtonLayout() {
        if (home_four_button_layout != null
                && home_four_button_layout.getVisibility() != View.VISIBLE) {
            clearCard();
            home_speech_result_layout.setVisibility(View.INVISIBLE);
            home_four_button_layout.setVisibility(View.VISIBLE);
            home_speech_help_layout.setVisibility(View.GONE);
            home_location_layout.setVisibility(View.VISIBLE);
            home_setting_layout.setVisibility(View.VISIBLE);
            home_tips.setVisibility(View.VISIBLE);
            home_iv_back.setVisibility(View.GONE);
            home_speech_nearby_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The card is cleared before the result panel appears, so text from an earlier utterance is
     * not shown alongside the new one.
     */
    private void showHomeSpeechResultLayout() {
        if (home_speech_result_layout != null
                && home_speech_result_layout.getVisibility() != View.VISIBLE) {
            clearCard();
            home_speech_result_layout.setVisibility(View.VISIBLE);
            home_four_button_layout.setVisibility(View.GONE);
            home_speech_help_layout.setVisibility(View.GONE);
            home_location_layout.setVisibility(View.GONE);
            home_setting_layout.setVisibility(View.GONE);
            home_tips.setVisibility(View.GONE);
            home_iv_back.setVisibility(View.VISIBLE);
            home_speech_nearby_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Help view: the result layout is made INVISIBLE and the back button is shown.
     */
    private void showHomeSpeechHelpLayout() {
        if (home_speech_help_layout != null
                && home_speech_help_layout.getVisibility() != View.VISIBLE) {
            clearCard();
            home_speech_result_layout.setVisibility(View.INVISIBLE);
            home_four_button_layout.setVisibility(View.GONE);
            home_speech_help_layout.setVisibility(View.VISIBLE);
            home_location_layout.setVisibility(View.GONE);
            home_setting_layout.setVisibility(View.GONE);
            home_tips.setVisibility(View.GONE);
            home_iv_back.setVisibility(View.VISIBLE);
            home_speech_nearby_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Nearby view. Unlike the others, it clears the card after switching the panels.
     */
    final void showHomeSpeechNearbyLayout() {
        if (home_speech_nearby_layout != null
                && home_speech_nearby_layout.getVisibility() != View.VISIBLE) {
            home_speech_result_layout.setVisibility(View.INVISIBLE);
            home_four_button_layout.setVisibility(View.GONE);
            home_speech_help_layout.setVisibility(View.GONE);
            home_location_layout.setVisibility(View.GONE);
            home_setting_layout.setVisibility(View.GONE);
            home_tips.setVisibility(View.GONE);
            home_iv_back.setVisibility(View.VISIBLE);
            home_speech_nearby_layout.setVisibility(View.VISIBLE);
            clearCard();
        }
    }

    /**
     * Child screens started with request code 10000 report back here. Result code 20000 clears
     * speechType so a later showError stays quiet, shows either the child's tip text or the
     * tap-to-speak prompt, and puts speechStatus back to INIT. A result code of 50000 from any
     * request closes this screen, which also runs exit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10000 && resultCode == 20000) {
            // Without data, the type falls back to RESULT_SPEECH. An unknown type leaves the card
            // and the state as they were.
            int resultType = data != null ? data.getIntExtra(RESULT_KEY, RESULT_SPEECH) : RESULT_SPEECH;
            speechType = null;
            switch (resultType) {
                case RESULT_SHOWTIPS:
                    showCard(data != null ? data.getStringExtra(RESULT_TIPS) : "点击开始说话");
                    speechStatus = SpeechStatus.INIT;
                    break;
                case RESULT_SPEECH:
                    showCard("点击开始说话");
                    speechStatus = SpeechStatus.INIT;
                    break;
                default:
                    break;
            }
        } else if (resultCode == 50000) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
