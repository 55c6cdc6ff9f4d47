/*
 * Shows one movie's details passed in as string Intent extras (poster URL, name, director, actors,
 * score, running time and release date) and plays a voice prompt when it opens. onCreate runs
 * initView before initData because initData fills the views that initView looks up. Voice results
 * from the base class arrive at onPageVoiceAction. It takes the spoken text out of a JSON envelope
 * when there is one and closes the page on "返回". Otherwise it replays the prompt for a limited
 * number of misses and hands the text to the base class.
 */
package com.torsazo.car.ui.activity.movie;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.WenwenInCarApp;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.views.StarBarView;
import com.android.volley.toolbox.NetworkImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieDetailActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MovieDetailActivity";

    public static final String MOVIE_ICON_URL = "movie_icon_url";

    public static final String MOVIE_NAME = "movie_name";
    public static final String MOVIE_ACTOR = "movie_actor";
    public static final String MOVIE_DIRECTOR = "movie_director";
    /**
     * Parsed as a float and doubled for the star bar, so a score out of 5 such as "3.5" becomes
     * level 7.
     */
    public static final String MOVIE_SCORE = "movie_score";
    public static final String MOVIE_TIME = "movie_time";
    public static final String MOVIE_RELEASE_TIME = "movie_release_time";

    NetworkImageView posterView;
    TextView nameView;
    ImageView icon2;
    ImageView bar_star1;
    ImageView bar_star2;
    ImageView bar_star3;
    ImageView bar_star4;
    ImageView bar_star5;
    TextView directorView;
    TextView actorView;
    TextView lengthView;
    TextView releaseView;
    StarBarView starBarView;

    TextView resultTextView;

    /**
     * Count of prompt plays left. It is set to 3 after the first play and decremented before each
     * replay check, so only the first two unmatched voice results replay the prompt (3→2 and 2→1
     * replay, 1→0 does not).
     */
    private int ttsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.movie_detail);
        findViewById(R.id.back).setOnClickListener(this);

        posterView = (NetworkImageView) findViewById(R.id.iv_movie_icon);
        nameView = (TextView) findViewById(R.id.tv_movie_text1);
        directorView = (TextView) findViewById(R.id.tv_movie_text2);
        actorView = (TextView) findViewById(R.id.tv_movie_text3);
        lengthView = (TextView) findViewById(R.id.tv_movie_text4);
        releaseView = (TextView) findViewById(R.id.tv_movie_text5);

        starBarView = (StarBarView) findViewById(R.id.starbar);

        resultTextView = (TextView) getCustomTitleView().findViewById(R.id.tv_result_text);
    }

    private void initData() {
        String url = getIntent().getStringExtra(MOVIE_ICON_URL);
        if (!TextUtils.isEmpty(url)) {
            posterView.setImageUrl(url, WenwenInCarApp.getInstance().getImageLoader());
        }

        Log.d(TAG, "getIntent().getStringExtra(MOVIE_SCORE) --> " + getIntent().getStringExtra(MOVIE_SCORE));
        // starbar
        try {
            // The product is truncated, so "3.7" gives 7.4 and then level 7. A missing or
            // non-numeric score throws, and the catch below leaves the star bar unchanged.
            int score = (int) (Float.parseFloat((getIntent().getStringExtra(MOVIE_SCORE))) * 2);
            starBarView.setStarBarLevel(score);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // text
        nameView.setText(getIntent().getStringExtra(MOVIE_NAME));
        directorView.setText(getIntent().getStringExtra(MOVIE_DIRECTOR));
        actorView.setText(getIntent().getStringExtra(MOVIE_ACTOR));

        // Splits on the full-width colon "：" and shows only the part after the first one, e.g.
        // "X：120分钟" gives "120分钟". Text with no such colon shows the "暂无" placeholder instead.
        String times[] = getIntent().getStringExtra(MOVIE_TIME).split("：");

        if (times.length >= 2) {
            if (times[1] != null) {
                lengthView.setText(times[1]);
            }
        } else {
            lengthView.setText("暂无");
        }

        // Same split as the running time, but with no fallback, so without a "：" releaseView keeps
        // whatever the layout holds.
        String timesReleased[] = getIntent().getStringExtra(MOVIE_RELEASE_TIME).split("：");
        if (timesReleased.length >= 2) {
            if (timesReleased[1] != null) {
                releaseView.setText(timesReleased[1]);
            }
        }

        // The title bar shows the one voice command this page handles itself.
        resultTextView.setText("\"返回\"");

        // ttsCount is set after the first play, so this play is not counted against the replay
        // limit.
        TtsManager.getInstance().startSpeaking("v144.mp3", this);
        ttsCount = 3;
    }

    @Override
    public int getRecognizeType() {
        return 2;
    }

    @Override
    public boolean onPageVoiceAction(String result) {
        try {
            // If the result is a JSON object of type "VOICE_ACTIONS", it is replaced by
            // params.speech_input.data. Plain text that is not JSON throws here, and the catch
            // keeps the raw string for the match below.
            JSONObject jsonObject = new JSONObject(result);
            String type = jsonObject.getString("type");
            if ("VOICE_ACTIONS".equals(type)) {
                JSONObject params = jsonObject.getJSONObject("params");
                if (params != null) {
                    JSONObject speech_input = params.getJSONObject("speech_input");
                    if (speech_input != null) {
                        result = speech_input.getString("data");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The match is exact, unlike the music page, which accepts any text containing the word.
        if ("返回".equals(result)) {
            finish();
            return true;
        } else {
            --ttsCount;
            if (ttsCount > 0) {
                TtsManager.getInstance().startSpeaking("v144.mp3", this);
            }

            // Unmatched text goes to the base class, and its return value says whether the action
            // was handled.
            return super.onPageVoiceAction(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back view registers this listener, so any click here closes the page.
        finish();
    }

}
