/*
 * Turns each item of an answer's body into a POI row in a ListView, and handles voice commands
 * that page through the rows or pick one. onCreate stores the activity and answer, then initData
 * parses the body and initView builds the screen, so the parsed list exists before the view reads
 * it. Items that fail to parse are dropped, so row positions can differ from body positions;
 * bodyIndexes maps each row back to its body item. Both the tap listener and the single-result
 * path pass that body index to PoiDetailActivity. onStart speaks the prompt chosen by generateTTS.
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
import com.torsazo.car.core.tts.TtsManager;
import com.torsazo.car.core.entity.be.Answer;
import com.torsazo.car.core.entity.be.AnswerItem;
import com.torsazo.car.core.util.CollectionUtils;
import com.torsazo.car.core.util.GsonUtils;
import com.torsazo.car.ui.activity.base.BaseActivity;
import com.torsazo.car.ui.activity.poi.PoiDetailActivity;
import com.torsazo.car.ui.adapter.PoiListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * card单页展示poi list
 *
 */
public class PoiListCard extends AbstractOneboxCard {

    /**
     * Read by generateTTS and serialized whole into the intent for the detail page.
     */
    Answer answer;
    private ListView listView;
    private View layout;
    private LayoutInflater mInflater;

    private TextView resultTextView;
    /**
     * Budget of spoken re-prompts for commands not understood. It is set to 3 after parsing and
     * after each understood command. Each unmatched utterance lowers it first, and the prompt
     * plays only while it stays above zero: 3 → 2 speaks, 2 → 1 speaks, 1 → 0 silent. If initData
     * returns early it stays 0, so no re-prompt is spoken.
     */
    private int ttsCount;

    private PoiListAdapter adapter;
    private TextView helpTextView;
    BaseActivity activity;

    /**
     * Stays null when initData returns early; initView tests it through sizeOf rather than
     * dereferencing it.
     */
    private List<PoiItem> poiItemList;
    /* The answer.body index of each entry of poiItemList, which the detail page takes */
    private List<Integer> bodyIndexes = new ArrayList<Integer>();

    @Override
    public void onCreate(Activity activity, Object answerObj, Bundle savedInstanceState) {
        // The cast requires a BaseActivity, because initView needs getCustomTitleView.
        this.activity = (BaseActivity) activity;

        answer = (Answer) answerObj;

        mInflater = LayoutInflater.from(activity);
        // initData must come first: initView reads poiItemList and bodyIndexes to decide between
        // the list, the help text or a jump to the detail page.
        initData();
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        TtsManager.getInstance().startSpeaking(generateTTS(), activity);
    }

    private void initData() {
        // With no answer or an empty body, both lists stay empty or null and ttsCount keeps its
        // default 0.
        if (answer == null || !CollectionUtils.isNotEmpty(answer.body)) {
            return;
        }
        poiItemList = new ArrayList<PoiItem>(answer.body.size());
        ttsCount = 3;
        for (int i = 0; i < answer.body.size(); i++) {
            try {
                // Any missing action or navigation, or a content list shorter than 8, throws here
                // and skips the item. Example: with 3 body items where item 1 has only 6 content
                // entries, poiItemList gets 2 rows and bodyIndexes becomes [0, 2].
                AnswerItem answerItem = answer.body.get(i);
                PoiItem poiItem = new PoiItem();
                poiItem.poiName = answerItem.title;
                poiItem.startAddress = answerItem.action.navigation.start;
                poiItem.endAddress = answerItem.action.navigation.end;
                poiItem.distance = answerItem.content.get(5);
                // Joins content entries 6 and 7 with a comma into one location string.
                poiItem.location = answerItem.content.get(6) + ","
                        + answerItem.content.get(7);
                poiItem.tel = answerItem.action.phone;
                poiItem.sLocation = answerItem.action.navigation.start_point;
                poiItemList.add(poiItem);
                // Added only after the PoiItem is added, so both lists stay aligned by position.
                bodyIndexes.add(i);
            } catch (Exception e) {
                Log.e(getClass().getName(), "parse poiItem from anwser exception",
                        e);
            }
        }
    }

    private void initView() {
        layout = mInflater.inflate(R.layout.poi_list_card, null);
        resultTextView = (TextView) activity.getCustomTitleView()
                .findViewById(R.id.result_text);
        helpTextView = (TextView) layout.findViewById(R.id.help_text);
        listView = (ListView) layout.findViewById(R.id.listView);
        activity.setContentView(layout);

        // The list is shown only if at least one item parsed; otherwise only the help text is
        // visible.
        if (CollectionUtils.sizeOf(poiItemList) > 0) {
            resultTextView.setText("\"上一页\" \"下一页\" \"第几个\"");
            // The adapter is created only on this branch, so it stays null when nothing parsed;
            // onPageVoiceAction checks for that.
            adapter = new PoiListAdapter(activity);
            adapter.setmInflater(mInflater);
            adapter.setPoiItemList(poiItemList);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(listener);
            helpTextView.setVisibility(View.GONE);
            resultTextView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            // A single result skips the list. It opens the detail page at its body index and
            // finishes this activity, so Back does not return here.
            if (CollectionUtils.sizeOf(poiItemList) != 0 && poiItemList.size() == 1) {
                Intent intent = new Intent(activity, PoiDetailActivity.class);
                intent.putExtra("answerJson", GsonUtils.toJson(answer));
                intent.putExtra("needtts", true);
                intent.putExtra("listIndex", bodyIndexes.get(0));
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.roll_up, R.anim.bottom_out);
                activity.finish();
            }

        } else {
            helpTextView.setVisibility(View.VISIBLE);
            resultTextView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public String generateTTS() {
        StringBuffer sb = new StringBuffer();
        // Counts answer.body, not the parsed list, so items that failed to parse still count. The
        // answer must be non-null when this is called; a null body counts as empty.
        if (CollectionUtils.sizeOf(answer.body) > 1) {
            sb.append("v113.mp3");
        } else if (CollectionUtils.sizeOf(answer.body) == 1) {
            // 单个情况会直接打开poiDetails
        } else {
            sb.append("v15.mp3");
        }

        // Returns an empty string when the body holds exactly one item, so nothing is spoken for
        // that case.
        return sb.toString();
    }

    /**
     * onItem点击事件
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            // Unlike the single-result path, this activity is not finished, so Back returns to the
            // list.
            Intent intent = new Intent(activity, PoiDetailActivity.class);
            intent.putExtra("answerJson", GsonUtils.toJson(answer));
            intent.putExtra("needtts", true);
            // The row position is mapped through bodyIndexes, because skipped items shift the rows
            // against the body.
            intent.putExtra("listIndex", bodyIndexes.get(position));
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.roll_up, R.anim.bottom_out);

        }

    };

    @Override
    public boolean onPageVoiceAction(String text) {
        // 点击页面事件

        boolean handled = false;

        // A null text returns false; every non-null text is reported as handled.
        if (text != null) {
            if (text.contains("下一页") || text.contains("下一批")
                    || text.contains("换一批") || text.contains("下页")) {
                // Moves the last visible row to the top. Example: rows 0–4 visible of 10, so
                // setSelection(4). With no rows, the last visible position is -1, which equals
                // count - 1, so the end-of-list prompt plays.
                int last = listView.getLastVisiblePosition();
                if (last == (listView.getCount() - 1)) {
                    TtsManager.getInstance().startSpeaking("v143.mp3", activity);
                } else {
                    listView.setSelection((last));
                    TtsManager.getInstance().startSpeaking("v140.mp3", activity);
                }
                ttsCount = 3;
                handled = true;
            } else if (text.contains("上一页") || text.contains("上页")
                    || text.contains("上一批")) {
                int last = listView.getLastVisiblePosition();
                int first = listView.getFirstVisiblePosition();
                if (first == 0) {
                    TtsManager.getInstance().startSpeaking("v142.mp3", activity);
                } else {
                    // Steps back by the visible span. Example: first 6, last 10 gives 2; first 2,
                    // last 6 gives -2, which is clamped to 0.
                    int index = first - (last - first);
                    index = index < 0 ? 0 : index;
                    listView.setSelection(index);
                    TtsManager.getInstance().startSpeaking("v141.mp3", activity);
                }
                ttsCount = 3;
                handled = true;
            } else if (text.contains("返回")) {
                activity.finish();
                handled = true;
            } else {
                // 遍历选择
                int index = adapter == null ? -1 : adapter.checkIsContains(text);
                if (index > -1) {
                    ttsCount = 3;
                    listView.performItemClick(null, index, 0);
                    handled = true;
                } else if ("".equals(text)) {
                    ttsCount--;
                    if (ttsCount > 0) {
                        TtsManager.getInstance().startSpeaking("v134.mp3",
                                activity);
                    }
                    handled = true;
                } else {
                    ttsCount--;
                    if (ttsCount > 0) {
                        TtsManager.getInstance().startSpeaking("v134.mp3",
                                activity);
                    }
                    handled = true;
                }
            }
        }
        return handled;
    }

    @Override
    public int getRecognizeType() {
        // Always the same type, whatever the state of the list.
        return 2;
    }
}
