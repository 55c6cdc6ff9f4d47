/*
 * Lists subway stations from an Answer. initData turns each body item into a PoiItem, skipping
 * items that fail to parse and recording the body index of each kept item. initView then binds the
 * list or shows help text; exactly one station opens PoiDetailActivity at once and finishes the
 * card. Both that jump and list taps pass the whole answer as JSON plus the recorded body index.
 * onStart speaks a prompt chosen by body size. onPageVoiceAction handles paging, going back,
 * picking an item by spoken text, and counting down unrecognized input.
 */
package com.torsazo.car.ui.onebox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsazo.car.R;
import com.torsazo.car.bean.PoiItem;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.core.util.TextFormatter;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.activity.poi.PoiDetailActivity;
import com.torsazo.car.ui.adapter.PoiListAdapter;

import java.util.ArrayList;
import java.util.List;

// subway station list
public class SubwaySixCard extends AbstractOneboxCard {

    /* The user interface component */
    private LayoutInflater mInflater;
    Answer answer;
    BaseActivity activity;
    private View layout;
    private TextView resultTextView;
    private TextView helpTextView;
    private ListView listView;

    /* Stations parsed from the answer */
    private List<PoiItem> poiItemList;
    /* The answer.body index of each entry of poiItemList, which the detail page takes */
    private List<Integer> bodyIndexes = new ArrayList<Integer>();
    /**
     * Stays null when no station was parsed, which is why voice selection checks it.
     */
    private PoiListAdapter adapter;

    private static final String TAG = SubwaySixCard.class.getSimpleName();

    /* Remaining voice prompts for unrecognized commands */
    private int ttsCount;

    @Override
    public void onCreate(Activity activity, Object data, Bundle savedInstanceState) {

        this.activity = (BaseActivity) activity;

        this.answer = (Answer) data;

        this.mInflater = LayoutInflater.from(activity);

        //init data
        initData();

        //init view
        initView();

    }

    @Override
    public void onStart() {
        super.onStart();
        TtsManager.getInstance().startSpeaking(generateTTS(), activity);
    }

    /**
     * init data
     */
    private void initData() {
        if (answer != null && CollectionUtils.isNotEmpty(answer.body)) {
            // Encapsulate answer data in a list
            poiItemList = new ArrayList<PoiItem>(answer.body.size());
            // The prompt budget is set to 3 only when the body is non-empty; otherwise it keeps
            // its default of 0, so unrecognized input never prompts.
            ttsCount = 3;
            for (int i = 0; i < answer.body.size(); i++) {
                // The try around each item means a malformed item is logged and skipped, and the
                // loop goes on. bodyIndexes grows only for kept items, which keeps list positions
                // aligned with body indexes: if item 1 of 3 fails, bodyIndexes is [0, 2].
                try {
                    AnswerItem ansItem = answer.body.get(i);
                    PoiItem poiItem = new PoiItem();

                    poiItem.poiName = ansItem.action.navigation.end;


                    poiItem.sLocation = ansItem.action.navigation.start_point;

                    // With five or more content entries, the distance is entry 4 parsed as an
                    // integer and formatted; a non-numeric value leaves the distance unset but
                    // keeps the item. Otherwise entry 2 is used as is.
                    if (ansItem.content.size() >= 5) {
                        try {
                            poiItem.distance = TextFormatter.formatDistance(Integer.parseInt(ansItem.content.get(4)));
                        } catch (NumberFormatException e) {
                        }
                    } else {
                        poiItem.distance = ansItem.content.get(2);
                    }

                    // Entry 3 is read in both cases, so an item with fewer than four content
                    // entries throws and is skipped.
                    poiItem.location = ansItem.content.get(3);
                    poiItemList.add(poiItem);
                    bodyIndexes.add(i);
                } catch (Exception e) {
                    Log.e(getClass().getName(), "parse poiItem from anwser exception", e);
                }
            }
        }
    }

    /**
     * init view
     */
    private void initView() {
        layout = mInflater.inflate(R.layout.subway_six_card, null);

        // title view
        resultTextView = (TextView) activity.getCustomTitleView().findViewById(R.id.result_number);

        // content view
        helpTextView = (TextView) layout.findViewById(R.id.poi_list_help);
        listView = (ListView) layout.findViewById(R.id.subway_list);

        // set layout
        activity.setContentView(layout);

        // poiItemList is null when the answer had no body items.
        if (CollectionUtils.sizeOf(poiItemList) > 0) {
            // The title lists the voice commands this card accepts: previous page, next page, and
            // which one.
            resultTextView.setText("\"上一页\" \"下一页\" \"第几个\"");
            adapter = new PoiListAdapter(activity);
            adapter.setmInflater(mInflater);
            adapter.setPoiItemList(poiItemList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listener);
            helpTextView.setVisibility(View.GONE);
            resultTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);

            // a single result opens its detail page directly
            if (CollectionUtils.sizeOf(poiItemList) == 0 || poiItemList.size() != 1) return;
            Intent intent = new Intent(activity, PoiDetailActivity.class);
            intent.putExtra("answerJson", GsonUtils.toJson(answer));
            intent.putExtra("needtts", true);
            // Uses the recorded body index rather than 0, because the single kept station need not
            // be body item 0.
            intent.putExtra("listIndex", bodyIndexes.get(0));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            // Finishing the card means going back from the detail page does not return to a
            // one-row list.
            activity.finish();

        } else {
            helpTextView.setVisibility(View.VISIBLE);
            resultTextView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }

    }

    /**ListView item's click event**/
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(activity, PoiDetailActivity.class);
            intent.putExtra("answerJson", GsonUtils.toJson(answer));
            intent.putExtra("needtts", true);
            // Maps the list position through bodyIndexes, so skipped body items do not shift which
            // station the detail page shows.
            intent.putExtra("listIndex", bodyIndexes.get(position));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        }
    };

    @Override
    public String generateTTS() {
        StringBuffer ttsResultBuffer = new StringBuffer();

        // The choice depends on the raw body size, not on how many stations parsed. One item
        // speaks nothing, since that case opens the detail page with needtts set.
        if (CollectionUtils.sizeOf(answer.body) > 1) {
            ttsResultBuffer.append("v130.mp3");
        } else if (CollectionUtils.sizeOf(answer.body) == 1) {
            // nothing to say for a single result
        } else {
            ttsResultBuffer.append("v15.mp3");
        }
        return ttsResultBuffer.toString();
    }

    @Override
    public int getRecognizeType() {
        return 2;
    }

    @Override
    public boolean onPageVoiceAction(String recognizedText) {
        boolean happened = false;
        if (recognizedText != null) {
            if (recognizedText.contains("下一页") || recognizedText.contains("下一批") ||
                    recognizedText.contains("换一批") || recognizedText.contains("下页")) {
                // If the last visible row is already the final row, only the v143 prompt plays.
                // Otherwise the list scrolls so that row becomes the top: with rows 0–4 visible
                // out of 20, selection moves to row 4.
                int lastItemPosition = listView.getLastVisiblePosition();
                int lastTotalItemPosition = listView.getCount() - 1;
                if (lastItemPosition == lastTotalItemPosition) {
                    TtsManager.getInstance().startSpeaking("v143.mp3", activity);
                } else {
                    listView.setSelection(lastItemPosition);
                    TtsManager.getInstance().startSpeaking("v140.mp3", activity);
                }
                // Any recognized paging command restores the prompt budget to 3.
                ttsCount = 3;
                happened = true;
            } else if (recognizedText.contains("上一页") ||
                    recognizedText.contains("上页") ||
                    recognizedText.contains("上一批")) {
                int lastItemPosition = listView.getLastVisiblePosition();
                int firstItemPosition = listView.getFirstVisiblePosition();

                if (firstItemPosition == 0) {
                    TtsManager.getInstance().startSpeaking("v142.mp3", activity);
                } else {
                    // Moves back by the visible span and clamps at 0. With rows 8–12 visible, the
                    // index is 8 − (12 − 8) = 4; with rows 2–6 visible it is −2, so selection goes
                    // to 0.
                    int index = firstItemPosition - (lastItemPosition - firstItemPosition);
                    listView.setSelection(index < 0 ? 0 : index);
                    TtsManager.getInstance().startSpeaking("v141.mp3", activity);
                }
                ttsCount = 3;
                happened = true;
            } else if (recognizedText.contains("返回")) {
                activity.finish();
                happened = true;
            } else {
                // A non-negative index from the adapter means the spoken text matched a station.
                int selectedIndex = adapter == null ? -1 : adapter.checkIsContains(recognizedText);

                if (selectedIndex > -1) {
                    ttsCount = 3;
                    // Routes through the same click listener as a tap; the listener uses only the
                    // position, so the null view and id 0 are not read.
                    listView.performItemClick(null, selectedIndex, 0);
                    happened = true;
                } else if ("".equals(recognizedText)) {
                    // Both empty and unmatched text spend one unit of the budget and prompt only
                    // while it stays above zero. Starting from 3, this gives 2 (prompt), 1
                    // (prompt), 0 (silent), and later values fall below zero and stay silent.
                    ttsCount--;
                    if (ttsCount > 0) {
                        TtsManager.getInstance().startSpeaking("v134.mp3", activity);
                    }
                    happened = true;
                } else {
                    ttsCount--;
                    if (ttsCount > 0) {
                        TtsManager.getInstance().startSpeaking("v134.mp3", activity);
                    }
                    happened = true;
                }
            }
        }
        // Every non-null input counts as handled; only null text returns false.
        return happened;
    }
}
