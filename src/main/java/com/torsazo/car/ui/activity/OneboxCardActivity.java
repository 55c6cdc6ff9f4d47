/*
 * Hosts a single onebox card chosen from the app-wide backend response or from an explicit card
 * type in the intent, and forwards lifecycle, speech, back-press and activity-result callbacks to
 * it. The card sits in a one-element array so OneboxCardsManager can replace it in place; the
 * returned code tells the activity whether to create the card fresh or hand it the new intent.
 * When neither source applies, the activity finishes as not understood. After text-to-speech,
 * road-condition and navigation cards with recognize type 5 restart a onebox recognition session
 * instead of the base behaviour.
 */
package com.torsazo.car.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.BEResponse;
import com.torsazo.car.stats.analytics.Analytics;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.onebox.DefaultOneboxCard;
import com.torsazo.car.ui.onebox.IOneboxCard;
import com.torsazo.car.ui.onebox.NavigationCard;
import com.torsazo.car.ui.onebox.OneboxCardsManager;
import com.torsazo.car.ui.onebox.RoadConditionCard;
import com.torsazo.car.ui.onebox.WeatherCard;
import com.torsazo.car.util.ActivityResultHelper;
import com.torsazo.streaming.SpeechClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OneboxCardActivity decides which OneboxCard to present.
 */
public class OneboxCardActivity extends BaseActivity {
    private static final String TAG = "OneboxCardActivity";
    private BEResponse beResponse;
    /**
     * One-slot holder passed by reference so createOneboxCard can store or reuse the card; null
     * until a card is created.
     */
    private IOneboxCard[] oneboxCard = new IOneboxCard[1];
    private String oneBoxType;
    private String myLoc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is passed through so a recreated card can restore what it wrote in
        // onSaveInstanceState.
        processExtraData(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The stored intent is replaced first because processExtraData reads extras through
        // getIntent().
        setIntent(intent);
        // Null state: a new intent reaches the running activity, so there is nothing to restore.
        processExtraData(null);
    }

    @Override
    protected void onStart() {
        // Here and in the other lifecycle forwards the card is called before the superclass; the
        // speech callbacks below call super first.
        if (oneboxCard[0] != null) {
            oneboxCard[0].onStart();
        }
        super.onStart();
    }

    @Override
    protected void onStop() {
        if (oneboxCard[0] != null) {
            oneboxCard[0].onStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (oneboxCard[0] != null) {
            oneboxCard[0].onSaveInstanceState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Choosing the card: with no explicit oneBoxType, the shared response must be "success" with
     * an answer; an answer no card supports gets the default card. An explicit oneBoxType builds
     * from type and location instead. Result 1 calls onCreate, 2 calls onNewIntent, and any other
     * value calls neither.
     */
    private void processExtraData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // The response comes from the application singleton, not from the intent.
        beResponse = WenwenInCarApp.getInstance().beResponse;
        Answer answer = OneboxCardsManager.getInstance().getAnswer(beResponse);
        oneBoxType = intent.getStringExtra("oneBoxType");
        myLoc = intent.getStringExtra("myLoc");

        if ((beResponse != null) && (answer != null)
                && beResponse.status.equals("success") && oneBoxType == null) {
            int result = OneboxCardsManager.getInstance().createOneboxCard(answer, oneboxCard);
            if (result == 0) {
                // No card for this answer: the default card says it is not understood.
                if (oneboxCard[0] != null) {
                    oneboxCard[0].onDestroy();
                }
                oneboxCard[0] = new DefaultOneboxCard();
                // Forcing 1 sends the default card through onCreate below.
                result = 1;
            }
            if (result == 1) {
                oneboxCard[0].onCreate(this, answer, savedInstanceState);
            } else if (result == 2) {
                oneboxCard[0].onNewIntent(intent, answer);
            }
        } else if (oneBoxType != null) {
            // Cards built this way receive a null answer in onCreate and onNewIntent.
            int result = OneboxCardsManager.getInstance().createOneboxCard(oneBoxType, myLoc, oneboxCard);
            if (result == 1) {
                oneboxCard[0].onCreate(this, null, savedInstanceState);
            } else if (result == 2) {
                oneboxCard[0].onNewIntent(intent, null);
            }
        } else {
            // Neither a usable response nor an explicit type: the screen ends.
            ActivityResultHelper.finishNotUnderstood(this);
        }

        // Only weather cards redirect the mic button: a tap triggers the hotword, closes this
        // screen and logs the voice search start.
        if (oneboxCard[0] instanceof WeatherCard && micview != null) {
            micview.setMicOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SpeechClient.getInstance().triggerHotword();
                    OneboxCardActivity.this.finish();
                    Analytics.logEventWithLabel(OneboxCardActivity.this, "StartGeneralVoiceSearch",
                            "fromButton");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        if (oneboxCard[0] != null) {
            oneboxCard[0].onResume();
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        if (oneboxCard[0] != null) {
            oneboxCard[0].onRestart();
        }
        super.onRestart();
    }

    @Override
    protected void onPause() {
        if (oneboxCard[0] != null) {
            oneboxCard[0].onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (oneboxCard[0] != null) {
            oneboxCard[0].onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The card handles back first; if it does not consume it, the activity returns result code
        // 20000 with resultType RESULT_SPEECH and finishes.
        if (oneboxCard[0] == null || !oneboxCard[0].onBackPress()) {
            Intent intent = new Intent();
            intent.putExtra("resultType", SpeechActivity.RESULT_SPEECH);
            setResult(20000, intent);
            finish();
        }
    }

    @Override
    public int getRecognizeType() {
        if (oneboxCard[0] != null) {
            return oneboxCard[0].getRecognizeType();
        }
        // 0 when no card exists.
        return 0;
    }

    @Override
    public void onTTsSpeechComplete() {
        // Recognize type 5 on a road-condition or navigation card starts a onebox session for that
        // domain, with this activity as listener, once speech output ends; every other case uses
        // the base handling.
        if (oneboxCard[0] != null && oneboxCard[0] instanceof RoadConditionCard &&
                getRecognizeType() == 5) {
            SpeechClient.getInstance().setClientListener(this);
            SpeechClient.getInstance().startOnebox("public.roadcondition");
        } else if (oneboxCard[0] != null && oneboxCard[0] instanceof NavigationCard &&
                getRecognizeType() == 5) {
            SpeechClient.getInstance().setClientListener(this);
            SpeechClient.getInstance().startOnebox("public.navigation");
        }
        else {
            super.onTTsSpeechComplete();
        }
    }

    @Override
    public void onPartialResult(String text, boolean isFake, String fixedContent) {
        super.onPartialResult(text, isFake, fixedContent);
        if (oneboxCard[0] != null) {
            oneboxCard[0].onPartialResult(text, isFake, fixedContent);
        }
    }

    @Override
    public void onSpeechEnd(String text) {
        super.onSpeechEnd(text);
        if (oneboxCard[0] != null) {
            oneboxCard[0].onSpeechEnd(text);
        }
    }

    @Override
    public boolean onPageVoiceAction(String action) {
        // Unwraps a VOICE_ACTIONS JSON envelope to its params.speech_input.data text, e.g.
        // {"type":"VOICE_ACTIONS","params":{"speech_input":{"data":"next"}}} becomes "next". Text
        // that is not JSON or lacks a field read here throws before reassignment, so the card gets
        // it unchanged.
        try {
            JSONObject jsonObject = new JSONObject(action);
            String type = jsonObject.getString("type");
            if ("VOICE_ACTIONS".equals(type)) {
                JSONObject jparams = jsonObject.getJSONObject("params");
                if (jparams != null) {
                    JSONObject jspeechinput = jparams.getJSONObject("speech_input");
                    if (jspeechinput != null) {
                        action = jspeechinput.getString("data");
                    }
                }
            }
            Log.d(TAG, "onPageVoiceAction --> " + action);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (oneboxCard[0] != null) {
            return oneboxCard[0].onPageVoiceAction(action);
        }
        // false signals that no card handled the action.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (oneboxCard[0] != null) {
            oneboxCard[0].onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected String tag() {
        if (oneboxCard[0] != null) {
            // While a card exists its tag replaces the class name.
            return oneboxCard[0].getTag();
        }
        return getClass().getSimpleName();
    }
}
