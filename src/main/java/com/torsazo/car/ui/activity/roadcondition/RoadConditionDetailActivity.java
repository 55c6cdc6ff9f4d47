/*
 * Shows road-condition results as swipeable pages, one fragment per entry of answer.body, and lets
 * the user page through them by voice. onCreate must inflate the views before processData.
 * processData parses the Answer passed as JSON in the "answerJson" extra and opens the page at
 * "listIndex". onPageVoiceAction moves the ViewPager and plays prompts through TtsManager, using
 * ttsCount to limit repeated prompts.
 */
package com.torsazo.car.ui.activity.roadcondition;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.activity.base.BaseFragmentActivity;

public class RoadConditionDetailActivity extends BaseFragmentActivity {

    private ViewPager mPager;
    private RoadConditionFragmentAdapter mAdapter;

    private TextView resultTextView;
    private Answer answer;

    private static final String TAG = "RoadConditionDetailActivity";

    /**
     * Scratch copy of the pager position, re-read from the pager before each move.
     */
    private int currentPage = 0;
    
    /**
     * Counts down on each command that cannot act, and prompts play only while it stays above
     * zero. Starting from 3, the first two failures speak and the third is silent. It is reset to
     * 3 after a successful page move.
     */
    private int ttsCount = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        processData();
    }

    private void initUI() {
        setContentView(R.layout.roadcondition_detail);
        mPager = (ViewPager) findViewById(R.id.mpager);
        resultTextView = (TextView) getCustomTitleView().findViewById(
                R.id.text_view);
    }

    private void processData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("answerJson");
        // With a missing or empty extra, no adapter is created, mAdapter stays null and the pager
        // is empty.
        if (TextFormatter.isNonEmpty(json)) {
            answer = GsonUtils.fromJson(json, Answer.class);
            int index = getIntent().getIntExtra("listIndex", 0);
            mAdapter = new RoadConditionFragmentAdapter(this,
                    getSupportFragmentManager(), answer.body, answer);
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(index);
        }

        // Lists the accepted spoken commands: previous, next and back.
        resultTextView.setText("\"上一条\" \"下一条\" \"返回\"");
        TtsManager.getInstance().startSpeaking("v126.mp3", this);
    }

    @Override
    public int getRecognizeType() {
        return 2;
    }

    @Override
    public boolean onPageVoiceAction(String result) {

        boolean isDispatched = true;
        // Matching uses contains, and this previous branch is checked first, so an utterance
        // holding both a previous and a next word moves back.
        if (result.contains("上一页") || result.contains("上一批")
                || result.contains("上一个") || result.contains("上一条")) {// 上一页
            currentPage = mPager.getCurrentItem();
            if (currentPage > 0) {
                currentPage--;
                mPager.setCurrentItem(currentPage, true); // 上一页
                ttsCount = 3;
                TtsManager.getInstance().startSpeaking("v128.mp3", this);
            } else {
                --ttsCount;
                if (ttsCount > 0) {
                    TtsManager.getInstance().startSpeaking("v142.mp3", this);
                }
            }
        } else if (result.contains("下一页") || result.contains("下一批")
                || result.contains("下一个") || result.contains("下一条")) {// 下一页
            currentPage = mPager.getCurrentItem();
            // The last valid index is getCount() - 1. Without an answer there is no page to move to.
            if (mAdapter != null && currentPage < mAdapter.getCount() - 1) {
                currentPage++;
                mPager.setCurrentItem(currentPage, true); // 下一页
                ttsCount = 3;
                TtsManager.getInstance().startSpeaking("v127.mp3", this);
            } else {
                --ttsCount;
                if (ttsCount > 0) {
                    TtsManager.getInstance().startSpeaking("v143.mp3", this);
                }
            }
        } else if (result.contains("返回")) {
            finish();
        } else {
            --ttsCount;
            if (ttsCount > 0) {
                TtsManager.getInstance().startSpeaking("v126.mp3", this);
            }
            // Only unrecognized speech reports false; a blocked move still counts as handled.
            isDispatched = false;
        }
        return isDispatched;
    }
}
